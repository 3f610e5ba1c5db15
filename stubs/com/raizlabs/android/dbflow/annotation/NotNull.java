// Stands in for DBFlow's NotNull annotation.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a column declared NOT NULL; the adapters' creation queries carry the constraint.
 */
@Target(ElementType.FIELD)
public @interface NotNull {
}
