/*
 * Stores one recorded point of a trail: position, elevation, motion, step and timing fields. It
 * also turns its bha bit field into a localized status label. trail_type chooses which set of bha
 * patterns getMtStatus tests, and both clone and getMtStatus treat a null trail_type as trekking.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import jp.co.dradania.exilimalbum.R;

public class MaterialMT extends BaseModel {

    public static final String TB_NAME = "material_mt";

    /**
     * Values of trail_type that choose the pattern set getMtStatus uses.
     */
    public static final int STATUS_TAG_CYCLING = 1;
    public static final int STATUS_TAG_TREKKING = 2;


    /**
     * Trekking patterns compared against masked bha values. Walk_Up through Vehicle all have bit
     * 0x20 set.
     */
    public static final int RESET = 1;
    public static final int Walk_Up = 32;
    public static final int WALK_Flat = 33;
    public static final int WALK_DOWN = 34;
    public static final int RUN_UP = 35;
    public static final int Run_FLAT = 36;
    public static final int RUN_DOWN = 37;
    public static final int Vehicle = 38;

    /**
     * Cycling patterns, all with bit 0x10 set and differing only in the two low bits.
     */
    public static final int Sitting = 16;
    public static final int Dancing = 17;
    public static final int Inertial_Run = 18;
    public static final int walk = 19;

    public Integer id;

    public Integer trail_id;

    public Integer trail_type;

    public Integer section_id;

    public Integer sequence_number;

    public Date timestamp;

    public Integer elapsed_time;

    public Integer total_distance;

    public double latitude;

    public double longitude;

    public Integer movement_distance;

    public Integer location_flag;

    public double elevation;

    public Integer elevation_flag;

    public double temperature;

    public double speed;

    public Integer bha;

    public Integer total_run_time;

    public Integer total_steps;

    public double cadence;

    public double slope;

    public double forward_tile;

    public double side_tile;

    public Integer traveling_direction;

    public Integer total_walk_time;

    public Integer body_direction;

    public String create_date;

    public String update_date;

    public Integer material_id;

    public String shooting_date;

    public Integer assetId;

    @Override
    public MaterialMT clone(){

        // The copy gets every field except id, material_id, shooting_date and assetId, which stay
        // null. timestamp shares the same Date object with the original.
        MaterialMT trailLog = new MaterialMT();
        trailLog.trail_id = this.trail_id;
        // A null trail_type becomes STATUS_TAG_TREKKING in the copy, the same default that
        // getMtStatus applies.
        trailLog.trail_type = this.trail_type == null ? STATUS_TAG_TREKKING : this.trail_type;
        trailLog.section_id = this.section_id;
        trailLog.sequence_number = this.sequence_number;
        trailLog.timestamp = this.timestamp;
        trailLog.elapsed_time = this.elapsed_time;
        trailLog.total_distance = this.total_distance;
        trailLog.latitude = this.latitude;
        trailLog.longitude = this.longitude;
        trailLog.movement_distance = this.movement_distance;
        trailLog.location_flag = this.location_flag;
        trailLog.elevation = this.elevation;
        trailLog.elevation_flag = this.elevation_flag;
        trailLog.temperature = this.temperature;
        trailLog.speed = this.speed;
        trailLog.bha = this.bha;
        trailLog.total_run_time = this.total_run_time;
        trailLog.cadence = this.cadence;
        trailLog.slope = this.slope;
        trailLog.forward_tile = this.forward_tile;
        trailLog.side_tile = this.side_tile;
        trailLog.traveling_direction = this.traveling_direction;
        trailLog.total_walk_time = this.total_walk_time;
        trailLog.total_steps = this.total_steps;
        trailLog.body_direction = this.body_direction;
        trailLog.create_date = this.create_date;
        trailLog.update_date = this.update_date;
        return trailLog;
    }

    /**
     * Returns the label of the last matching pattern. It returns null when no pattern matches or
     * when trail_type is neither constant. Every test runs and each match overwrites name, so the
     * order of the tests sets their priority.
     */
    public String getMtStatus(Context context){
        // This writes the default into the model itself, so calling the method changes trail_type.
        if(this.trail_type == null){
            this.trail_type = STATUS_TAG_TREKKING;
        }
        String name = null;
        if(this.trail_type == STATUS_TAG_TREKKING){
            // bha is unboxed for each mask test, so it must be set before this is called on either
            // branch.
            if ((this.bha & 0x01) == RESET) {
                name = context.getResources().getString(R.string.mt_status_reset);
            }
            if ((this.bha & 0x20) == Walk_Up) {
                name = context.getResources().getString(R.string.mt_status_walking_up);
            }
            // Each mask keeps bit 0x20 plus the low bits of its pattern, so a value that fits a
            // more specific pattern also passes looser tests above it. For example, bha 0x22 first
            // matches walking up, and walking down then replaces it.
            if ((this.bha & 0x22) == WALK_DOWN) {
                name = context.getResources().getString(R.string.mt_status_walking_down);
            }
            if ((this.bha & 0x21) == WALK_Flat) {
                name = context.getResources().getString(R.string.mt_status_walking_flat);
            }
            if ((this.bha & 0x23) == RUN_UP) {
                name = context.getResources().getString(R.string.mt_status_running_up);
            }
            // checked after the flat mask, which also matches RUN_DOWN
            if ((this.bha & 0x24) == Run_FLAT) {
                name = context.getResources().getString(R.string.mt_status_running_flat);
            }
            if ((this.bha & 0x25) == RUN_DOWN) {
                name = context.getResources().getString(R.string.mt_status_running_down);
            }
            // Vehicle is tested last, so bha 0x26 ends as vehicle even though it also passes the
            // walking-up, walking-down and running-flat tests.
            if ((this.bha & 0x26) == Vehicle) {
                name = context.getResources().getString(R.string.mt_status_vehicle);
            }
        }else if(this.trail_type == STATUS_TAG_CYCLING){
            if ((this.bha & 0x01) == RESET) {
                name = context.getResources().getString(R.string.mt_status_reset);
            }
            if ((this.bha & 0x10) == Sitting) {
                name = context.getResources().getString(R.string.mt_status_sitting);
            }
            if ((this.bha & 0x11) == Dancing) {
                name = context.getResources().getString(R.string.mt_status_dancing);
            }
            if ((this.bha & 0x12) == Inertial_Run) {
                name = context.getResources().getString(R.string.mt_status_coasting);
            }
            // For example, bha 0x13 passes every cycling test (reset, sitting, dancing, coasting)
            // and ends as walking because that test comes last.
            if ((this.bha & 0x13) == walk) {
                name = context.getResources().getString(R.string.mt_status_walking);
            }
        }

        return name;
    }
}
