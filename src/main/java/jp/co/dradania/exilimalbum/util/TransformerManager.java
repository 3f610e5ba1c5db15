/*
 * Provides two parallel 16-entry lists, transport icon drawable IDs and their text labels, where
 * the same position in each list describes the same icon.
 */
package jp.co.dradania.exilimalbum.util;

import java.util.ArrayList;

import jp.co.dradania.exilimalbum.R;

/**
 * アイコンの管理クラス
 */
public class TransformerManager {
    // 移動手段のアイコン画像
    public static final ArrayList<Integer> IMG_TRANSFORMER_ICONS = new ArrayList<Integer>() {
        {
            // Position matters: index 0 here pairs with index 0 of the label list, so any insert
            // or reorder must be made in both lists.
            add(R.drawable.icon_transportation_walk1);
            add(R.drawable.icon_transportation_walk2);
            add(R.drawable.icon_transportation_circle);
            add(R.drawable.icon_transportation_arrow);
            add(R.drawable.icon_transportation_trekking);
            add(R.drawable.icon_transportation_surf);
            add(R.drawable.icon_transportation_ski);
            add(R.drawable.icon_transportation_run);
            add(R.drawable.icon_transportation_bicycle);
            add(R.drawable.icon_transportation_bike);
            add(R.drawable.icon_transportation_car);
            add(R.drawable.icon_transportation_wagon);
            add(R.drawable.icon_transportation_bus);
            add(R.drawable.icon_transportation_train);
            add(R.drawable.icon_transportation_boat);
            // Last entry, at index 15; both lists hold 16 items.
            add(R.drawable.icon_transportation_airplane);
        }
    };
    // 移動手段のアイコンラベル
    public static final ArrayList<String> LABEL_TRANSORMER_ICONS = new ArrayList<String>() {
        {
            // Same order as the icon list; index 13 here, for example, labels
            // icon_transportation_train at index 13 there.
            add("1人");
            add("2人");
            add("丸印");
            add("矢印");
            add("トレッキング");
            add("サーフィン");
            add("スキー");
            add("ランニング");
            add("自転車");
            add("バイク");
            add("車1");
            add("車2");
            add("バス");
            add("新幹線");
            add("船");
            add("飛行機");
        }
    };
}
