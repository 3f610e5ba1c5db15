/*
 * Serializable data for one photo or asset, shown on the map, with lazily computed camera fields.
 * getMachineType classifies the camera from maker and model using the same series rules as the map
 * markers and caches the result in machineType. getMachineMaker builds a display label from that
 * type and caches it in machineMaker, so later changes to maker or model do not change either
 * cached value.
 */
package jp.co.dradania.exilimalbum.util.map;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

import jp.co.dradania.exilimalbum.db.model.MaterialMT;

public class MaterialMTModel implements Serializable {
    public int materialId;
    public int assetId;
    public int assetTypeId;
    public String maker;
    public String machineMaker;
    public int machineType;
    public String model;
    public String distance;
    public String steps;
    public String path;
    public Date shootingTime;
    public double gpsLat;
    public double gpsLng;
    public int materialTypeId;
    public int mtAvailable;
    public MaterialMT materialMT;
    public boolean isSelected;

    public int getMachineType() {
        // Any positive value, whether set directly or cached by an earlier call, is returned
        // without looking at maker or model.
        if (machineType > 0) {	// マシンIDが設定済みの場合
            return machineType;
        } else if (maker == null || model == null) {
            // 未設定のまま、その他として返す
            return 4;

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

        return machineType;
    }

    /**
     * Returns the cached label when it is non-empty, and otherwise builds "CASIO model" for types
     * 1 to 3 or "maker model" for type 4. For example, maker "Canon" with model "EOS" gives "Canon
     * EOS".
     */
    public String getMachineMaker() {
        if (!TextUtils.isEmpty(machineMaker)) {
            return machineMaker;
        } else if (machineType <= 0){
            // The return value is ignored, so with a null maker or model machineType stays 0. No
            // switch case then matches, and the label becomes "-".
            getMachineType();
        }

        StringBuilder sb = new StringBuilder();

        switch (machineType) {
            case 1: // FR シリーズ
            case 2: // TR シリーズ
            case 3: // ZR シリーズ
                sb.append("CASIO");
                sb.append(" ");
                sb.append(model);
                break;

            case 4: // その他明示的に分類されていないカメラ
                sb.append(maker);
                sb.append(" ");
                sb.append(model);
                break;
        }

        machineMaker = sb.toString();
        // An empty result, as with a type outside 1 to 4, is stored and returned as "-".
        if (TextUtils.isEmpty(machineMaker) || machineMaker.equals(" ")) {
            machineMaker = "-";
        }

        return machineMaker;
    }
}
