/*
 * Stores view parameters (phi, theta, fov, distance, origin, scale) for album materials in the
 * DBFlow ExaDb database and links them to timeline and split-view rows. Each save method writes a
 * PanelSetting row and then points matching TimelinePanelSetting or SplitPanelSetting rows at its
 * id, both inside one transaction. It updates the PanelSetting row when the incoming id is
 * positive and inserts one otherwise. The init methods create missing split rows per material,
 * numbering panels per asset. They then seed each panel with fixed default angles through
 * setSplitPanelDefaultPosition, saveSplitPanel and saveSplitPanelSetting. getSplitPanelSetting
 * reads a split row and rebuilds the material's rows when it is absent, and
 * getTimeLinePanelSetting reads a timeline link; every method catches and logs its errors instead
 * of throwing them.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import android.os.SystemClock;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;
import java.util.Locale;

import jp.co.dradania.exilimalbum.db.ExaDb;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXPanelSetting;
import jp.co.dradania.exilimalbum.db.model.Asset;
import jp.co.dradania.exilimalbum.db.model.Asset_Table;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Table;

public class PanelService {
    /**
     * Log tag for the error messages below, taken from the class's simple name.
     */
    public static final String TAG = PanelService.class.getSimpleName();

    /**
     * set timeline panel.
     * @param assetId  asset id
     * @param materialId material of
     * @param panelSetting panel argv .
     * */
    public static void updateTimeLinePanelSetting(final int assetId,final int materialId,final EXPanelSetting panelSetting){
        // Runs asynchronously: beginTransactionAsync(...).build().execute() hands the work to
        // DBFlow's transaction queue, so this method returns before anything is written and
        // callers get no signal of failure. The link update matches on asset and material only, so
        // it relinks the rows of that pair in every album.
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        // Opens a transaction on the wrapper so the PanelSetting write and the
                        // link update commit together; endTransaction in the finally block
                        // discards both unless setTransactionSuccessful was reached.
                        databaseWrapper.beginTransaction();
                        PanelSetting ps = new PanelSetting();
                        ps.phi = panelSetting.getPhi();
                        ps.theta = panelSetting.getTheta();
                        ps.fov = panelSetting.getFov();
                        ps.distance = panelSetting.getDistance();
                        ps.originX = panelSetting.getOriginX();
                        ps.originY = panelSetting.getOriginY();
                        ps.scale = panelSetting.getScale();
                        // A positive id names an existing PanelSetting row, which save overwrites
                        // with these values; zero or a negative id means a new row is inserted.
                        // ps.id is read by the update below, so this write must come first.
                        if (panelSetting.getId() > 0) {
                            ps.id = panelSetting.getId();
                            ps.save(databaseWrapper);
                        } else {
                            ps.insert(databaseWrapper);
                        }

                        // Only changes existing timeline rows; nothing is created here, so the
                        // timeline row for this asset and material must already exist for the link
                        // to take effect.
                        SQLite.update(TimelinePanelSetting.class)
                                .set(TimelinePanelSetting_Table.panel_setting_id.eq(ps.id))
                                .where(TimelinePanelSetting_Table.asset_id.eq(assetId),TimelinePanelSetting_Table.material_id.eq(materialId))
                                .execute(databaseWrapper);
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        // Any failure is only printed; the transaction is not marked successful,
                        // so endTransaction drops the writes made so far.
                        e.printStackTrace();
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            }).build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * set timeline panel.
     *
     * @param albumId    album id
     * @param assetId    asset id
     * @param materialId material of
     * @param pannelSetting panel argv .
     * */
    public static void saveTimeLinePanelSetting(final int albumId, final int assetId,final int materialId,final EXPanelSetting pannelSetting){
        // Same flow as updateTimeLinePanelSetting and also asynchronous, but the link update is
        // limited to the given album, so other albums keep their own links for the same asset and
        // material.
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        PanelSetting ps = new PanelSetting();
                        ps.phi = pannelSetting.getPhi();
                        ps.theta = pannelSetting.getTheta();
                        ps.fov = pannelSetting.getFov();
                        ps.distance = pannelSetting.getDistance();
                        ps.originX = pannelSetting.getOriginX();
                        ps.originY = pannelSetting.getOriginY();
                        ps.scale = pannelSetting.getScale();
                        if (pannelSetting.getId() > 0) {
                            ps.id = pannelSetting.getId();
                            ps.save(databaseWrapper);
                        } else {
                            ps.insert(databaseWrapper);
                        }

                        SQLite.update(TimelinePanelSetting.class)
                                .set(TimelinePanelSetting_Table.panel_setting_id.eq(ps.id))
                                .where(TimelinePanelSetting_Table.album_id.eq(albumId),
                                        TimelinePanelSetting_Table.asset_id.eq(assetId),
                                        TimelinePanelSetting_Table.material_id.eq(materialId))
                                .execute(databaseWrapper);
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        // Errors inside the transaction are logged with the album and asset ids;
                        // the material id is not part of the message.
                        Log.e(TAG, String.format(Locale.US, "saveTimeLinePannelSetting(albumId:%1$d,assetId:%2$d,--):%3$s", albumId, assetId, e.getMessage()));
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            }).build().execute();
        } catch (Exception e) {
            // Reached only if the transaction cannot be built or queued; errors while it runs are
            // caught by the inner handler instead.
            Log.e(TAG, String.format(Locale.US, "saveTimeLinePannelSetting(albumId:%1$d,assetId:%2$d,--):%3$s", albumId, assetId, e.getMessage()));
        }
    }

    /**
     * set split panel setting.
     *
     * @param assetId    asset id
     * @param materialId material id
     * @param pannelNo   pannel no
     * @param pannelSetting panel argv .
     * */
    public static void saveSplitPanelSetting(final int assetId,final int materialId,final int pannelNo,final EXPanelSetting pannelSetting){
        // Unlike the timeline savers, executeTransaction runs the work on the calling thread, so
        // the PanelSetting row and the split link are written before this method returns, and the
        // calls from setSplitPanelDefaultPosition finish in panel order.
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        PanelSetting ps = new PanelSetting();
                        ps.phi = pannelSetting.getPhi();
                        ps.theta = pannelSetting.getTheta();
                        ps.fov = pannelSetting.getFov();
                        ps.distance = pannelSetting.getDistance();
                        ps.originX = pannelSetting.getOriginX();
                        ps.originY = pannelSetting.getOriginY();
                        ps.scale = pannelSetting.getScale();
                        if (pannelSetting.getId() > 0) {
                            ps.id = pannelSetting.getId();
                            ps.save(databaseWrapper);
                        } else {
                            ps.insert(databaseWrapper);
                        }

                        // Links only the split row with this asset, material and panel number; no
                        // split row is created here, so initSplitPanelSetting must have made it
                        // first. Example: panelNo 2 updates the second panel's row and leaves
                        // panels 1 and 3 unchanged.
                        SQLite.update(SplitPanelSetting.class)
                                .set(SplitPanelSetting_Table.panel_setting_id.eq(ps.id))
                                .where(SplitPanelSetting_Table.material_id.eq(materialId),
                                        SplitPanelSetting_Table.asset_id.eq(assetId),
                                        SplitPanelSetting_Table.panel_no.eq(pannelNo)).execute(databaseWrapper);

                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        // A failure is logged and the inner transaction is left unmarked, so
                        // endTransaction discards this panel's writes.
                        Log.e(TAG, String.format(Locale.US, "saveSplitPanelSetting(assetId:%1$d,materialId:%2$d,--):%3$s", assetId, materialId, e.getMessage()));
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            });
        }catch(Exception e){
            Log.e(TAG,String.format(Locale.US,"saveSplitPanelSetting(assetId:%1$d,materialId:%2$d,--):%3$s",assetId,materialId,e.getMessage()));
        }
    }

    /***
     * init split pannel setting. auto init the table .
     */
    private static void initSplitPanelSetting(Material material){
        // Any split row for the material means it is already set up and nothing is changed; the
        // asset is not part of this check.
        SplitPanelSetting sp = SQLite.select().from(SplitPanelSetting.class)
                .where(SplitPanelSetting_Table.material_id.eq(material.id)).querySingle();

        if(sp == null){
            // Finds the asset's highest panel number: orderBy with ascending false sorts panel_no
            // descending and querySingle keeps the first row. A non-null result means other
            // materials of this asset already own panels, so this material's panels continue after
            // them.
            SplitPanelSetting spLast = SQLite.select().from(SplitPanelSetting.class)
                            .where(SplitPanelSetting_Table.asset_id.eq(material.assetId.id))
                            .orderBy(SplitPanelSetting_Table.panel_no,false).querySingle();
            if(spLast != null) {
                SplitPanelSetting spNow = new SplitPanelSetting();
                spNow .materialId = material; // material id
                spNow .assetId = material.assetId;
                // Example: if the asset's highest panel is 3, this material gets panel 4, and for
                // the two photo zenten types also panel 5 below.
                spNow .panelNo = spLast.panelNo + 1;
                spNow.save();

                // Only the two photo zenten types get a second row here; every other type falls
                // through the switch with just the one row.
                switch (EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id)) {
                    case PHOTOZENTENKYU://全天空写真
                    case PHOTOZENTENSYU: {
                        //全天首写真图片时，一个素材包含二个panelsetting.
                        spNow = new SplitPanelSetting();
                        spNow.materialId = material; // material id
                        spNow.assetId = material.assetId;
                        spNow.panelNo = spLast.panelNo + 2;
                        spNow.insert();
                    }
                    break;
                }
            }else {
                // The asset has no panels yet, so numbering starts at 1 and the count depends on
                // the asset type: three for the photo zenten types, two for the movie zenten
                // types, one for any other type.
                SplitPanelSetting spNow;
                switch (EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id)) {
                    case PHOTOZENTENKYU://全天空写真
                    case PHOTOZENTENSYU: {
                        for(int i =1 ; i<= 3;i++) {
                            spNow = new SplitPanelSetting();
                            spNow.materialId = material; // material id
                            spNow.assetId = material.assetId;
                            spNow.panelNo = i;
                            spNow.save();
                        }
                    }
                    break;
                    case MOVIEZENTENSYU: // 全天首视频panel
                    case MOVIEZENTENKYU:{  //全天空视频panel
                        for(int i =1 ; i<= 2;i++) {
                            spNow = new SplitPanelSetting();
                            spNow.materialId = material; // material id
                            spNow.assetId = material.assetId;
                            spNow.panelNo = i;
                            spNow.save();
                        }
                    }
                    break;
                    default:
                        spNow = new SplitPanelSetting();
                        spNow.materialId = material; // material id
                        spNow.assetId = material.assetId;
                        spNow.panelNo = 1;
                        spNow.save();
                        break;
                }
            }
            // Runs only when rows were created above; it writes default angles to this material's
            // panel numbers 1 to 3 or 1 to 2, the numbers used when the asset had no rows before.
            setSplitPanelDefaultPosition(material);
        }
    }

    /**
     * Scans every material whose asset is one of the six multi or zenten types and gives split
     * rows to each one that has none, all in one transaction on the calling thread. Rows saved
     * earlier in the loop are seen by later spLast lookups, so materials of the same asset get
     * consecutive panel numbers. Example: an asset with two movie multi materials gets panel 1 for
     * the first (default branch) and panel 2 for the second.
     */
    public static void initSplitPanelSetting(){
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        // Lists the Material columns with their table name so that names shared
                        // with Asset, such as id, resolve to Material; the join is there only to
                        // filter by asset type.
                        List<Material> materials = SQLite.select(Material_Table.id.withTable(),
                                Material_Table.date.withTable(),
                                Material_Table.shooting_time.withTable(),
                                Material_Table.asset_id.withTable(),
                                Material_Table.category_id.withTable(),
                                Material_Table.face_smiling_count.withTable(),
                                Material_Table.is_del.withTable(),
                                Material_Table.maker.withTable(),
                                Material_Table.material_type_id.withTable(),
                                Material_Table.model.withTable(),
                                Material_Table.multi_capture_id.withTable(),
                                Material_Table.path.withTable(),
                                Material_Table.priority.withTable(),
                                Material_Table.score.withTable(),
                                Material_Table.zenten_direction_id.withTable()).from(Material.class)
                                .leftOuterJoin(Asset.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                                .where(Asset_Table.asset_type_id.withTable().in(EXAsset.EXAssetType.MOVIEMULTI.getId(),
                                        EXAsset.EXAssetType.MOVIEZENTENKYU.getId(),
                                        EXAsset.EXAssetType.MOVIEZENTENSYU.getId(),
                                        EXAsset.EXAssetType.PHOTOMULTI.getId(),
                                        EXAsset.EXAssetType.PHOTOZENTENKYU.getId(),
                                        EXAsset.EXAssetType.PHOTOZENTENSYU.getId())).queryList(databaseWrapper);
                        for(Material material : materials){
                            // Unlike the private overload, this check matches both the material
                            // and its asset.
                            SplitPanelSetting sp = SQLite.select().from(SplitPanelSetting.class)
                                    .where(SplitPanelSetting_Table.material_id.eq(material.id),
                                            SplitPanelSetting_Table.asset_id.eq(material.assetId.id)
                                    ).querySingle();
                            if(sp ==null){
                                // Read through the transaction's wrapper so panels saved for
                                // earlier materials in this loop are counted.
                                SplitPanelSetting spLast = SQLite.select().from(SplitPanelSetting.class)
                                        .where(SplitPanelSetting_Table.asset_id.eq(material.assetId.id))
                                        .orderBy(SplitPanelSetting_Table.panel_no,false).querySingle(databaseWrapper);
                                if(spLast != null) {
                                    SplitPanelSetting spNow = new SplitPanelSetting();
                                    spNow .materialId = material; // material id
                                    spNow .assetId = material.assetId;
                                    spNow .panelNo = spLast.panelNo + 1;
                                    spNow.save(databaseWrapper);

                                    switch (EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id)) {
                                        case PHOTOZENTENKYU://全天空写真
                                        case PHOTOZENTENSYU: {
                                            //全天首写真图片时，一个素材包含二个panelsetting.
                                            spNow = new SplitPanelSetting();
                                            spNow.materialId = material; // material id
                                            spNow.assetId = material.assetId;
                                            spNow.panelNo = spLast.panelNo + 2;
                                            spNow.insert(databaseWrapper);
                                        }
                                        break;
                                    }
                                }else {
                                    SplitPanelSetting spNow;
                                    switch (EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id)) {
                                        case PHOTOZENTENKYU://全天空写真
                                        case PHOTOZENTENSYU: {
                                            for(int i =1 ; i<= 3;i++) {
                                                spNow = new SplitPanelSetting();
                                                spNow.materialId = material; // material id
                                                spNow.assetId = material.assetId;
                                                spNow.panelNo = i;
                                                spNow.save(databaseWrapper);
                                            }
                                        }
                                        break;
                                        case MOVIEZENTENSYU: // 全天首视频panel
                                        case MOVIEZENTENKYU:{  //全天空视频panel
                                            for(int i =1 ; i<= 2;i++) {
                                                spNow = new SplitPanelSetting();
                                                spNow.materialId = material; // material id
                                                spNow.assetId = material.assetId;
                                                spNow.panelNo = i;
                                                spNow.save(databaseWrapper);
                                            }
                                        }
                                        break;
                                        default:
                                            spNow = new SplitPanelSetting();
                                            spNow.materialId = material; // material id
                                            spNow.assetId = material.assetId;
                                            spNow.panelNo = 1;
                                            spNow.save(databaseWrapper);
                                            break;
                                    }
                                }
                                // Called inside the scan's transaction; each default position goes
                                // through saveSplitPanelSetting, which runs its own transaction on
                                // the calling thread.
                                setSplitPanelDefaultPosition(material);
                            }
                        }
                        databaseWrapper.setTransactionSuccessful();
                    }catch(Exception e){
                        // A failure for any material ends the loop, and because
                        // setTransactionSuccessful is skipped the scan's writes are not committed.
                        Log.e(TAG,"initSplitPanelSetting() execute is error:"+e.getMessage());
                    }finally{
                        databaseWrapper.endTransaction();
                    }
                }
            });
        }catch(Exception e){
            Log.e(TAG,"initSplitPanelSetting() is error:"+e.getMessage());
        }
    }

    /**
     * Converts degrees to radians for storage; for example 45 gives about 0.7854 and 180 about
     * 3.1416.
     */
    private  static float angeleToRadians(float angle){
        float radians = (float)Math.toRadians(angle);
        return radians;
    }

    /**
     * set split panel default position
     * @param material
     *
     */
    public static void setSplitPanelDefaultPosition(Material material){
        int assetId =  material.assetId.id;
        int materialId = material.id;
        EXMaterial.EXZentenDirectionType type ;
        // A direction stored for the material takes precedence over the material's own zenten
        // direction; -1 means none is stored, and zentenDirectionId is used instead.
        int setDirecitonId = DirectionService.getDirectionByMaterial(materialId);
        if(setDirecitonId == -1){
            type = EXMaterial.EXZentenDirectionType.getType(material.zentenDirectionId.id);
        }else{
            type = EXMaterial.EXZentenDirectionType.getType(setDirecitonId);
        }
        // Offsets that saveSplitPanel adds to phi, theta and fov; all are zero, so the table
        // values below are used unchanged.
        int defaultX = 0;
        int defaultY = 0;
        int defaultZ = 0;
        // Each branch picks fixed per-panel angles in degrees from the asset type and the
        // direction, with NONE treated like UPPER; every panel gets distance 0.3 and fov 0. Asset
        // types or directions not listed write nothing. Example: a PHOTOZENTENKYU material facing
        // upward gets panel 1 phi -45 and theta 180, stored as about -0.7854 and 3.1416 radians.
        if(EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id) == EXAsset.EXAssetType.PHOTOZENTENKYU){
            switch(type){
                case ZENTEN_DIRECTION_TYPE_NONE:
                case ZENTEN_DIRECTION_TYPE_UPPER:
                {
                    //第1分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,-45f,180f,0.3f,0f,assetId,materialId,1);
                    //第2分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,45f,180f,0.3f,0f,assetId,materialId,2);
                    //第3分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,-45f,0f,0.3f,0f,assetId,materialId,3);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                {
                    //第1分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,-45f,0f,0.3f,0f,assetId,materialId,1);
                    //第2分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,45f,0f,0.3f,0f,assetId,materialId,2);
                    //第3分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,-45f,180f,0.3f,0f,assetId,materialId,3);

                }
                break;
                // Sideways direction keeps phi at 0 and spreads the three panels by theta: 30, 180
                // and -30 degrees.
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                {
                    //第1分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,0f,30f,0.3f,0f,assetId,materialId,1);
                    //第2分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,0f,180f,0.3f,0f,assetId,materialId,2);
                    //第3分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,0f,-30f,0.3f,0f,assetId,materialId,3);

                }
                break;
            }

        }else if(EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id) == EXAsset.EXAssetType.MOVIEZENTENKYU){//全天空动画
            // The movie zenten types get two panels, numbered 1 and 2 to match the two rows
            // created for them.
            switch(type)
            {
                case ZENTEN_DIRECTION_TYPE_NONE:
                case ZENTEN_DIRECTION_TYPE_UPPER: {
                    //第1分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, -45f, 0f, 0.3f, 0f, assetId, materialId, 1);
                    //第2分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 45f, 180f, 0.3f, 0f, assetId, materialId, 2);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD: {
                    //第1分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, -45f, 180f, 0.3f, 0f, assetId, materialId, 1);
                    //第2分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 45f, 0f, 0.3f, 0f, assetId, materialId, 2);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_LATERAL: {
                    //第1分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 0f, 0f, 0.3f, 0f, assetId, materialId, 1);
                    //第2分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 0f, 180f, 0.3f, 0f, assetId, materialId, 2);
                }
                break;
            }
        }else if(EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id) == EXAsset.EXAssetType.PHOTOZENTENSYU){// 全天首写真
            // Sets the three panels of this type apart by theta (120, 0 and 240 degrees) with
            // small phi tilts whose sign flips between upward and downward.
            switch(type){
                case ZENTEN_DIRECTION_TYPE_NONE:
                case ZENTEN_DIRECTION_TYPE_UPPER:{
                    //第1分割面
                    saveSplitPanel(defaultX,defaultY, defaultZ,-8f,120f,0.3f,0f,assetId,materialId,1);
                    //第2分割面
                    saveSplitPanel(defaultX,defaultY, defaultZ,-18f,0f,0.3f,0f,assetId,materialId,2);
                    //第3分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,-12f,240f,0.3f,0f,assetId,materialId,3);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:{
                    //第1分割面
                    saveSplitPanel(defaultX,defaultY, defaultZ,12f,120f,0.3f,0f,assetId,materialId,1);
                    //第2分割面
                    saveSplitPanel(defaultX,defaultY, defaultZ,18f,0f,0.3f,0f,assetId,materialId,2);
                    //第3分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,8f,240f,0.3f,0f,assetId,materialId,3);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:{
                    //第1分割面
                    saveSplitPanel(defaultX,defaultY, defaultZ,0f,45f,0.3f,0f,assetId,materialId,1);
                    //第2分割面
                    saveSplitPanel(defaultX,defaultY, defaultZ,0f,0f,0.3f,0f,assetId,materialId,2);
                    //第3分割面
                    saveSplitPanel(defaultX,defaultY,defaultZ,0f,-45f,0.3f,0f,assetId,materialId,3);
                }
                break;
            }
        }else if(EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id) == EXAsset.EXAssetType.MOVIEZENTENSYU) {//全天首影片
            // For the sideways direction the two panels differ by phi (-65 and 65 degrees) rather
            // than by theta.
            switch (type)
            {
                case ZENTEN_DIRECTION_TYPE_NONE:
                case ZENTEN_DIRECTION_TYPE_UPPER: {
                    //第1分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, -18f, 180f, 0.3f, 0f, assetId, materialId, 1);
                    //第2分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, -18f, 0f, 0.3f, 0f, assetId, materialId, 2);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD: {
                    //第1分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 18f, 0f, 0.3f, 0f, assetId, materialId, 1);
                    //第2分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 18f, 180f, 0.3f, 0f, assetId, materialId, 2);
                }
                break;
                case ZENTEN_DIRECTION_TYPE_LATERAL: {
                    //第1分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, -65f, 0f, 0.3f, 0f, assetId, materialId, 1);
                    //第2分割面
                    saveSplitPanel(defaultX, defaultY, defaultZ, 65f, 0f, 0.3f, 0f, assetId, materialId, 2);
                }
                break;
            }
        }else if(EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id) == EXAsset.EXAssetType.PHOTOMULTI){//瑞天首写真
            // For multi photo assets only the zenten material type gets defaults, and both of its
            // panels receive the same angles; any other material type of these assets is left
            // unchanged.
            if(EXMaterial.EXMaterialType.getType(material.materialTypeId.id) == EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU){
                switch(type){
                    case ZENTEN_DIRECTION_TYPE_NONE:
                    case ZENTEN_DIRECTION_TYPE_UPPER:{
                        //第1分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,-18f,180f,0.3f,0f,assetId,materialId,1);
                        //第2分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,-18f,180f,0.3f,0f,assetId,materialId,2);
                    }
                    break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:{
                        //第1分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,18f,0f,0.3f,0f,assetId,materialId,1);
                        //第2分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,18f,0f,0.3f,0f,assetId,materialId,2);
                    }
                    break;
                    case ZENTEN_DIRECTION_TYPE_LATERAL:{
                        //第1分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,0f,0f,0.3f,0f,assetId,materialId,1);
                        //第2分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,0f,0f,0.3f,0f,assetId,materialId,2);
                    }
                    break;

                }
            }// 一张的图片时，不需要初始化多个分割面的位置.
        }else if(EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id) == EXAsset.EXAssetType.MOVIEMULTI){//瑞天首影片
            // Same rule as the multi photo branch: only the zenten movie material type is
            // positioned, with identical angles on panels 1 and 2.
            if(EXMaterial.EXMaterialType.getType(material.materialTypeId.id) == EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU){
                switch(type){
                    case ZENTEN_DIRECTION_TYPE_NONE:
                    case ZENTEN_DIRECTION_TYPE_UPPER:{
                        //第1分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,-18f,180f,0.3f,0f,assetId,materialId,1);
                        //第2分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,-18f,180f,0.3f,0f,assetId,materialId,2);
                    }
                    break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:{
                        //第1分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,18f,0f,0.3f,0f,assetId,materialId,1);
                        //第2分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,18f,0f,0.3f,0f,assetId,materialId,2);
                    }
                    break;
                    case ZENTEN_DIRECTION_TYPE_LATERAL:{
                        //第1分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,0f,0f,0.3f,0f,assetId,materialId,1);
                        //第2分割面
                        saveSplitPanel(defaultX,defaultY, defaultZ,0f,0f,0.3f,0f,assetId,materialId,2);
                    }
                    break;

                }
            }
        }

    }

    // angles are given in degrees and stored as radians
    private static void  saveSplitPanel(int x, int y, int z, float phi, float theta, float distance, float fov, int assetId, int materialId,int panelNo ){
        // Builds a fresh EXPanelSetting without setting an id, scale or origin, adds the offsets
        // to the angles in degrees before converting, and passes it to saveSplitPanelSetting,
        // which writes it on the calling thread. Example: x 0 and phi 45 give a stored phi of
        // about 0.7854.
        EXPanelSetting ps = new EXPanelSetting();
        ps.setPhi(angeleToRadians(x+phi));
        ps.setTheta(angeleToRadians(y+theta));
        ps.setDistance(distance);
        // fov takes the z offset; with z 0 and fov 0 the stored value is 0 radians.
        ps.setFov(angeleToRadians(z+fov));
        saveSplitPanelSetting(assetId, materialId, panelNo, ps);
    }


    /**
     * Returns the split row for this asset, material and panel. When it is missing, the split rows
     * are rebuilt for this material (for the multi types only its own are deleted first) and the
     * lookup is retried. The result may still be null.
     */
    public static SplitPanelSetting getSplitPanelSetting(int exassetType,int assetId,int materialId,int panelNo){
        SplitPanelSetting sps ;
        // For the two multi types the panelNo argument is ignored: any row of this material with
        // panel 1 or 2 is accepted, and querySingle returns the first one found.
        if(exassetType == EXAsset.EXAssetType.PHOTOMULTI.getId() || exassetType == EXAsset.EXAssetType.MOVIEMULTI.getId()){
            sps = SQLite.select().from(SplitPanelSetting.class)
                    .where(SplitPanelSetting_Table.asset_id.eq(assetId),
                            SplitPanelSetting_Table.material_id.eq(materialId),
                            SplitPanelSetting_Table.panel_no.in(1,2)).querySingle();
        }else {
            sps = SQLite.select().from(SplitPanelSetting.class)
                    .where(SplitPanelSetting_Table.asset_id.eq(assetId),
                            SplitPanelSetting_Table.material_id.eq(materialId),
                            SplitPanelSetting_Table.panel_no.eq(panelNo)).querySingle();
        }
        // Rebuild path, run on the calling thread; the deletes go straight to the SQLite database
        // from the helper rather than through DBFlow's model classes.
        if(sps == null){
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            if(exassetType == EXAsset.EXAssetType.PHOTOMULTI.getId() || exassetType == EXAsset.EXAssetType.MOVIEMULTI.getId()){
                // Each material of these types keeps its own row, so only this material's rows are
                // deleted and recreated below, and the other material's rows are kept.
                database.getHelper().getDatabase().delete("split_panel_setting", "asset_id = ? and material_id = ?",
                        new String[]{String.valueOf(assetId), String.valueOf(materialId)});
            }else {
                // The other types read only their first material's rows, numbered from 1, so every
                // split row of the asset is deleted and this material is recreated from panel 1.
                database.getHelper().getDatabase().execSQL("delete from split_panel_setting where asset_id = " + assetId);
            }
            // Reloads the material with the same table-qualified columns as the scan so the Asset
            // join does not overwrite Material's fields; a null result skips the rebuild, and the
            // retry below then returns null.
            Material material = SQLite.select(Material_Table.id.withTable(),
                    Material_Table.date.withTable(),
                    Material_Table.shooting_time.withTable(),
                    Material_Table.asset_id.withTable(),
                    Material_Table.category_id.withTable(),
                    Material_Table.face_smiling_count.withTable(),
                    Material_Table.is_del.withTable(),
                    Material_Table.maker.withTable(),
                    Material_Table.material_type_id.withTable(),
                    Material_Table.model.withTable(),
                    Material_Table.multi_capture_id.withTable(),
                    Material_Table.path.withTable(),
                    Material_Table.priority.withTable(),
                    Material_Table.score.withTable(),
                    Material_Table.zenten_direction_id.withTable()).from(Material.class)
                    .leftOuterJoin(Asset.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                    .where(Material_Table.id.withTable().eq(materialId)).querySingle();
            if(material != null){
                // With this material's rows gone, initSplitPanelSetting recreates them. For the
                // other types the asset has no rows left, so numbering restarts at 1; for the
                // multi types other materials' rows may remain, so the new number follows the
                // asset's highest panel.
                initSplitPanelSetting(material);
            }
            // Blocks the calling thread for 200 ms before the second lookup.
            SystemClock.sleep(200);
            // Repeats the first lookup with the same rules; whatever it finds, including null, is
            // returned.
            if(exassetType == EXAsset.EXAssetType.PHOTOMULTI.getId() || exassetType == EXAsset.EXAssetType.MOVIEMULTI.getId()){
                sps = SQLite.select().from(SplitPanelSetting.class)
                        .where(SplitPanelSetting_Table.asset_id.eq(assetId),
                                SplitPanelSetting_Table.material_id.eq(materialId),
                                SplitPanelSetting_Table.panel_no.in(1,2)).querySingle();
            }else {
                sps = SQLite.select().from(SplitPanelSetting.class)
                        .where(SplitPanelSetting_Table.asset_id.eq(assetId),
                                SplitPanelSetting_Table.material_id.eq(materialId),
                                SplitPanelSetting_Table.panel_no.eq(panelNo)).querySingle();
            }
        }
        return sps;
    }

    public static PanelSetting getTimeLinePanelSetting(int albumId,int assetId,int materialId){
        TimelinePanelSetting tps = null;
        // A materialId of -1 drops the material filter, so any timeline row for the album and
        // asset may be returned; querySingle takes the first match.
        if(materialId == -1) {
            // Only panel_setting_id is selected, since the row is used just for its link.
            tps = SQLite.select(TimelinePanelSetting_Table.panel_setting_id).from(TimelinePanelSetting.class)
                    .where(TimelinePanelSetting_Table.asset_id.eq(assetId), TimelinePanelSetting_Table.album_id.eq(albumId)).querySingle();
        }else{
            tps = SQLite.select(TimelinePanelSetting_Table.panel_setting_id).from(TimelinePanelSetting.class)
                    .where(TimelinePanelSetting_Table.asset_id.eq(assetId), TimelinePanelSetting_Table.album_id.eq(albumId),TimelinePanelSetting_Table.material_id.eq(materialId)).querySingle();
        }
        // Returns null when no timeline row matches.
        if(tps != null) {
            return tps.panelSettingId;
        }
        return null;
    }
}
