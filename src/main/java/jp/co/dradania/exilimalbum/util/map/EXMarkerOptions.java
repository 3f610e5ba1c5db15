/*
 * Creates one pin on a Google Map for a photo and switches its icon when a marker is tapped. The
 * constructor first classifies the camera from its maker and model into a type from 1 to 4. It
 * then picks an off/on drawable pair for that type and adds the marker, tagged with the caller's
 * id. onMarkerClicked is meant to be called on every pin with the tapped id, so only the matching
 * pin shows as selected.
 */
package jp.co.dradania.exilimalbum.util.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.co.dradania.exilimalbum.R;

/**
 * マーカーアイコン設定
 */
public class EXMarkerOptions
{
    // マーカーの座標
    private LatLng latLng;
    /**
     * The marker added to the map in the constructor, which setSelected later updates in place.
     */
    private Marker marker;

    private int id;
    private boolean isTimeLine;
    private int machineType;
    // マーカーが選択されたかどうか
    private boolean selected;
    /**
     * Drawable ids for the unselected and selected icons, fixed once by initResIds.
     */
    private int resOff;
    private int resOn;

    /**
     * The steps must run in this order, because initResIds reads machineType and addMarker reads
     * resOn, resOff and selected.
     */
    public EXMarkerOptions(int id, boolean isTimeLine, boolean selected,
                           String maker, String model, LatLng latLng, GoogleMap googleMap) {
        this.id = id;
        this.isTimeLine = isTimeLine;
        this.selected = selected;
        this.latLng = latLng;

        setMachineType(maker, model);
        initResIds();

        // アイコンのaddMarker実行
        addMarker(latLng, googleMap);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * A pin whose id differs from the tapped id is actively deselected, so calling this on every
     * pin clears any earlier selection.
     */
    public void onMarkerClicked(int id)
    {
        setSelected(this.id == id);  // マーカー選択
    }

    private void initResIds()
    {
        // Downloaded photos (isTimeLine false) always use the small pin, whatever their machine
        // type.
        if (isTimeLine) { // 撮影写真
            switch (machineType) {
                // FR シリーズ
                case 1:
                    // FR pinMap ResID
                    resOff = R.drawable.pin_map_l_fr_off;
                    resOn = R.drawable.pin_map_l_fr_on;
                    break;

                // TR シリーズ
                case 2:
                    // TR pinMap ResID
                    resOff = R.drawable.pin_map_l_tr_series_off;
                    resOn = R.drawable.pin_map_l_tr_series_on;
                    break;

                // ZR シリーズ
                case 3:
                    // ZR pinMap ResID
                    resOff = R.drawable.pin_map_l_zr_series_off;
                    resOn = R.drawable.pin_map_l_zr_series_on;
                    break;

                // その他明示的に分類されていないカメラ
                case 4:
                    // norcmal pinMap ResID
                    resOff = R.drawable.pin_map_l_camera_off;
                    resOn = R.drawable.pin_map_l_camera_on;
                    break;

                // Types outside 1 to 4 get the same generic camera pin as type 4.
                default:
                    // norcmal pinMap ResID
                    resOff = R.drawable.pin_map_l_camera_off;
                    resOn = R.drawable.pin_map_l_camera_on;
                    break;
            }
        }
        else { // ダウンロード写真
            // pinMap ResID
            resOff = R.drawable.pin_map_s_off;
            resOn = R.drawable.pin_map_s_on;
        }
    }

    /**
     * A selected pin anchors at its bottom center (0.5, 1.0), so its tip sits on the location,
     * while an unselected pin is centered on it (0.5, 0.5).
     */
    private void addMarker(LatLng latLng, GoogleMap googleMap) {
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource((selected) ? resOn : resOff))
                .anchor(0.5f, (selected) ? 1.0f : 0.5f)
                .position(latLng)
                .draggable(false);

        marker = googleMap.addMarker(markerOptions);
        marker.setTag(id);
    }

    /**
     * Updates both the anchor and the icon so the selected look matches what addMarker would have
     * drawn for the same state.
     */
    private void setSelected(boolean isSelected) {
        // 状態更新
        selected = isSelected;

        // マーカーを統一の規格で設定
        marker.setAnchor(0.5f, (isSelected) ? 1.0f : 0.5f);
        marker.setIcon(BitmapDescriptorFactory.fromResource((isSelected) ? resOn : resOff));
    }

    /**
     * Series names are checked in the order FR, TR, ZR, so a model containing "EX-ZR" gives 3. A
     * model with a series name gets that type even when the maker is not CASIO, while a CASIO
     * maker with another model, a null maker or a null model gives 4.
     */
    private void setMachineType(String maker, String model) {
        if (maker == null || model == null) {
            machineType = 4;

        } else if (maker.equalsIgnoreCase("CASIO")
                || model.contains("EX-FR")
                || model.contains("EX-TR")
                || model.contains("EX-ZR")) {

            if (model.contains("EX-FR")) { // FR シリーズ
                machineType = 1;

            } else if (model.contains("EX-TR")) { // TR シリーズ
                machineType = 2;

            } else if (model.contains("EX-ZR")) { // ZR シリーズ
                machineType = 3;

            } else { // その他明示的に分類されていないカメラ
                machineType = 4;
            }

        } else { // その他
            machineType = 4;
        }
    }
}
