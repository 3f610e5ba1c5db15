/*
 * Row model for a highlight-movie transition: an integer key and a text description.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class HighlightmovieTransition extends BaseModel {
    public Integer id;

    public String description;
}
