/*
 * Registers the database's tables, view and query models with the shared DatabaseHolder and fills
 * the inherited registries that DBFlow uses to create, upgrade and read the database. The
 * constructor first maps each model class to this definition. It then builds the migration lists
 * keyed by schema version, and then creates an adapter for every model, view and query class. The
 * overrides fix the database's identity and settings: name "exadb", schema version 6, file-backed,
 * with foreign keys, backups and consistency checks off.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.db.ExaDb;
import jp.co.dradania.exilimalbum.db.Migration_2_TimeLinePanelSetting;
import jp.co.dradania.exilimalbum.db.Migration_3_TimeLinePanelSetting;
import jp.co.dradania.exilimalbum.db.Migration_4_Album;
import jp.co.dradania.exilimalbum.db.Migration_5_Album;
import jp.co.dradania.exilimalbum.db.Migration_5_Material;
import jp.co.dradania.exilimalbum.db.Migration_6_Material_Asset_Update;
import jp.co.dradania.exilimalbum.db.model.Album;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation_Adapter;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery_QueryModelAdapter;
import jp.co.dradania.exilimalbum.db.model.Album_Adapter;
import jp.co.dradania.exilimalbum.db.model.Asset;
import jp.co.dradania.exilimalbum.db.model.AssetType;
import jp.co.dradania.exilimalbum.db.model.AssetType_Adapter;
import jp.co.dradania.exilimalbum.db.model.Asset_Adapter;
import jp.co.dradania.exilimalbum.db.model.Bgm;
import jp.co.dradania.exilimalbum.db.model.Bgm_Adapter;
import jp.co.dradania.exilimalbum.db.model.FaceData;
import jp.co.dradania.exilimalbum.db.model.FaceData_Adapter;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting_Adapter;
import jp.co.dradania.exilimalbum.db.model.HighlightmovieTransition;
import jp.co.dradania.exilimalbum.db.model.HighlightmovieTransition_Adapter;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting_Adapter;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupAseetView;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupAseetView_View;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupDateQuery;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupDateQuery_QueryModelAdapter;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.MaterialMT_Adapter;
import jp.co.dradania.exilimalbum.db.model.MaterialType;
import jp.co.dradania.exilimalbum.db.model.MaterialType_Adapter;
import jp.co.dradania.exilimalbum.db.model.Material_Adapter;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.PanelSetting_Adapter;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting_Adapter;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Adapter;
import jp.co.dradania.exilimalbum.db.model.ZentenDirection;
import jp.co.dradania.exilimalbum.db.model.ZentenDirectionSet;
import jp.co.dradania.exilimalbum.db.model.ZentenDirectionSet_Adapter;
import jp.co.dradania.exilimalbum.db.model.ZentenDirection_Adapter;

public final class ExaDbexadb_Database extends DatabaseDefinition {
  /**
   * All registration happens in the constructor, so the holder can route each model class to this
   * definition as soon as it exists. A model class added to the schema needs both a holder entry
   * and an adapter below for lookups by that class to reach this definition.
   */
  public ExaDbexadb_Database(DatabaseHolder holder) {
    // Register the tables, views and queries that belong to this database.
    holder.putDatabaseForTable(Material.class, this);
    holder.putDatabaseForTable(FaceData.class, this);
    holder.putDatabaseForTable(AlbumAssetRelation.class, this);
    holder.putDatabaseForTable(ZentenDirectionSet.class, this);
    holder.putDatabaseForTable(TimelinePanelSetting.class, this);
    holder.putDatabaseForTable(Album.class, this);
    holder.putDatabaseForTable(AssetType.class, this);
    holder.putDatabaseForTable(ZentenDirection.class, this);
    holder.putDatabaseForTable(MaterialMT.class, this);
    holder.putDatabaseForTable(HighlightmovieTransition.class, this);
    holder.putDatabaseForTable(SplitPanelSetting.class, this);
    holder.putDatabaseForTable(Bgm.class, this);
    holder.putDatabaseForTable(MapPanelSetting.class, this);
    holder.putDatabaseForTable(Asset.class, this);
    holder.putDatabaseForTable(MaterialType.class, this);
    holder.putDatabaseForTable(PanelSetting.class, this);
    holder.putDatabaseForTable(HighlightmoviePanelSetting.class, this);
    holder.putDatabaseForTable(MaterialGroupAseetView.class, this);
    holder.putDatabaseForTable(AlbumQuery.class, this);
    holder.putDatabaseForTable(MaterialGroupDateQuery.class, this);

    // Versions 2 to 6 each get their own list, and there is none for the starting version 1. On
    // upgrade DBFlow runs the lists for versions above the stored one, up to getDatabaseVersion,
    // in ascending key order. For example, a device at version 3 runs the lists for 4, 5 and 6.
    List<Migration> migrations2 = new ArrayList<Migration>();
    // The list is put into the map before it is filled; the map holds the same list object, so the
    // adds that follow still take effect.
    migrationMap.put(2, migrations2);
    migrations2.add(new Migration_2_TimeLinePanelSetting(TimelinePanelSetting.class));

    List<Migration> migrations3 = new ArrayList<Migration>();
    migrationMap.put(3, migrations3);
    migrations3.add(new Migration_3_TimeLinePanelSetting());

    List<Migration> migrations4 = new ArrayList<Migration>();
    migrationMap.put(4, migrations4);
    migrations4.add(new Migration_4_Album(Album.class));

    // Version 5 has two steps, run in list order: the Album change before the Material change.
    List<Migration> migrations5 = new ArrayList<Migration>();
    migrationMap.put(5, migrations5);
    migrations5.add(new Migration_5_Album(Album.class));
    migrations5.add(new Migration_5_Material(Material.class));

    List<Migration> migrations6 = new ArrayList<Migration>();
    migrationMap.put(6, migrations6);
    migrations6.add(new Migration_6_Material_Asset_Update());

    // Each table gets three entries: membership in models, a lookup from its SQL table name to the
    // class, and a row adapter built with the holder and this definition. The name string must
    // equal the table's real name for lookups by name to work. Seventeen tables follow this
    // pattern.
    models.add(Material.class);
    modelTableNames.put("material", Material.class);
    modelAdapters.put(Material.class, new Material_Adapter(holder, this));

    models.add(FaceData.class);
    modelTableNames.put("face_data", FaceData.class);
    modelAdapters.put(FaceData.class, new FaceData_Adapter(holder, this));

    models.add(AlbumAssetRelation.class);
    modelTableNames.put("album_asset_relation", AlbumAssetRelation.class);
    modelAdapters.put(AlbumAssetRelation.class, new AlbumAssetRelation_Adapter(holder, this));

    models.add(ZentenDirectionSet.class);
    modelTableNames.put("zenten_direction_set", ZentenDirectionSet.class);
    modelAdapters.put(ZentenDirectionSet.class, new ZentenDirectionSet_Adapter(holder, this));

    models.add(TimelinePanelSetting.class);
    modelTableNames.put("timeline_panel_setting", TimelinePanelSetting.class);
    modelAdapters.put(TimelinePanelSetting.class, new TimelinePanelSetting_Adapter(holder, this));

    models.add(Album.class);
    modelTableNames.put("album", Album.class);
    modelAdapters.put(Album.class, new Album_Adapter(holder, this));

    models.add(AssetType.class);
    modelTableNames.put("asset_type", AssetType.class);
    modelAdapters.put(AssetType.class, new AssetType_Adapter(holder, this));

    models.add(ZentenDirection.class);
    modelTableNames.put("zenten_direction", ZentenDirection.class);
    modelAdapters.put(ZentenDirection.class, new ZentenDirection_Adapter(holder, this));

    models.add(MaterialMT.class);
    modelTableNames.put("material_mt", MaterialMT.class);
    modelAdapters.put(MaterialMT.class, new MaterialMT_Adapter(holder, this));

    models.add(HighlightmovieTransition.class);
    modelTableNames.put("highlightmovie_transition", HighlightmovieTransition.class);
    modelAdapters.put(HighlightmovieTransition.class, new HighlightmovieTransition_Adapter(holder, this));

    models.add(SplitPanelSetting.class);
    modelTableNames.put("split_panel_setting", SplitPanelSetting.class);
    modelAdapters.put(SplitPanelSetting.class, new SplitPanelSetting_Adapter(holder, this));

    models.add(Bgm.class);
    modelTableNames.put("bgm", Bgm.class);
    modelAdapters.put(Bgm.class, new Bgm_Adapter(holder, this));

    models.add(MapPanelSetting.class);
    modelTableNames.put("map_panel_setting", MapPanelSetting.class);
    modelAdapters.put(MapPanelSetting.class, new MapPanelSetting_Adapter(holder, this));

    models.add(Asset.class);
    modelTableNames.put("asset", Asset.class);
    modelAdapters.put(Asset.class, new Asset_Adapter(holder, this));

    models.add(MaterialType.class);
    modelTableNames.put("material_type", MaterialType.class);
    modelAdapters.put(MaterialType.class, new MaterialType_Adapter(holder, this));

    models.add(PanelSetting.class);
    modelTableNames.put("panel_setting", PanelSetting.class);
    modelAdapters.put(PanelSetting.class, new PanelSetting_Adapter(holder, this));

    models.add(HighlightmoviePanelSetting.class);
    modelTableNames.put("highlightmovie_panel_setting", HighlightmoviePanelSetting.class);
    modelAdapters.put(HighlightmoviePanelSetting.class, new HighlightmoviePanelSetting_Adapter(holder, this));

    // The single view goes into its own list and adapter map and has no table-name entry.
    modelViews.add(MaterialGroupAseetView.class);
    modelViewAdapterMap.put(MaterialGroupAseetView.class, new MaterialGroupAseetView_View(holder, this));

    // Query models get only an adapter, since they map query results and have no table or view of
    // their own.
    queryModelAdapterMap.put(AlbumQuery.class, new AlbumQuery_QueryModelAdapter(holder, this));
    queryModelAdapterMap.put(MaterialGroupDateQuery.class, new MaterialGroupDateQuery_QueryModelAdapter(holder, this));
    

  }

  /**
   * Ties this definition to the ExaDb class, so FlowManager can find it by that class as well as
   * by the name from getDatabaseName.
   */
  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ExaDb.class;
  }

  /**
   * With false, DBFlow does not turn on SQLite foreign key enforcement, so references between
   * these tables are not checked by the database.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  /**
   * False keeps the data in a database file on the device rather than only in memory.
   */
  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
   * DBFlow's integrity checking stays off for this database.
   */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * Must equal the highest key in migrationMap. Raising it without adding a list for the new
   * number upgrades existing installs with no schema change.
   */
  @Override
  public final int getDatabaseVersion() {
    return 6;
  }

  /**
   * SplashActivity fetches the database with FlowManager.getDatabase("exadb"), so this string and
   * that call must stay in step.
   */
  @Override
  public final String getDatabaseName() {
    return "exadb";
  }
}
