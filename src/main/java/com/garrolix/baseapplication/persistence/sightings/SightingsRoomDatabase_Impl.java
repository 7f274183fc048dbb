/*
 * Backs the sightings database with Room by defining seven tables and handing out seven lazily
 * built DAO objects that share this instance. When the helper opens the file, the RoomOpenHelper
 * delegate runs createAllTables and onCreate for a new file, or checks the stored identity hash
 * and runs onValidateSchema for an existing one, and then runs onOpen. onOpen stores the handle
 * and starts the invalidation tracker, which watches the same seven tables named in
 * createInvalidationTracker. clearAllTables empties every table in one transaction and then
 * compacts the file. Each DAO accessor builds its object at most once, under the lock of this
 * instance.
 */
package com.garrolix.baseapplication.persistence.sightings;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garrolix.baseapplication.persistence.sightings.dao.AdditionalSavedSightingsDao;
import com.garrolix.baseapplication.persistence.sightings.dao.AdditionalSavedSightingsDao_Impl;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingDao;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingDao_Impl;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIdDataDao;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIdDataDao_Impl;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingImagesDao;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingImagesDao_Impl;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIndexDao;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIndexDao_Impl;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingListDao;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingListDao_Impl;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingParametersDao;
import com.garrolix.baseapplication.persistence.sightings.dao.SightingParametersDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete SightingsRoomDatabase at schema version 1; every DAO field below starts null and is
 * filled on the first call to its accessor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SightingsRoomDatabase_Impl extends SightingsRoomDatabase {
  // Volatile so that the unlocked null check in the accessor sees a fully constructed DAO
  // published by another thread; the six fields below follow the same rule.
  private volatile SightingDao sightingDao;

  private volatile SightingListDao sightingListDao;

  private volatile SightingIndexDao sightingIndexDao;

  private volatile SightingIdDataDao sightingIdDataDao;

  private volatile SightingImagesDao sightingImagesDao;

  private volatile AdditionalSavedSightingsDao additionalSavedSightingsDao;

  private volatile SightingParametersDao sightingParametersDao;

  // Wraps the schema callbacks below in a RoomOpenHelper and asks the configured factory for the
  // concrete SQLite helper, so Room's create, validate and migrate steps run when that helper
  // opens the file.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version; the two trailing strings are the identity
    // hash and legacy hash that RoomOpenHelper compares with the value stored in room_master_table
    // to decide whether an existing file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // sighting_id is AUTOINCREMENT, so SQLite never reuses an id, even after the row with the
        // highest id is deleted. No table declares a foreign key, so deleting a row here removes
        // nothing from the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sightings` (`sighting_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mono_id` INTEGER NOT NULL, `number` INTEGER NOT NULL, `time` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `note` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_names` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        // sightings_id alone is the primary key, so each id appears in at most one row and maps to
        // a single list_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sighting_index` (`sightings_id` INTEGER NOT NULL, `list_id` INTEGER NOT NULL, PRIMARY KEY(`sightings_id`))");
        // The primary key has no AUTOINCREMENT, so the row's sighting_id is expected from the
        // caller, and there is one mono_key per sighting_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sightings_id_data` (`sighting_id` INTEGER NOT NULL, `mono_key` TEXT NOT NULL, PRIMARY KEY(`sighting_id`))");
        // Images get their own auto id, so many rows may share one sighting_id; the same holds for
        // sighting_parameters below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sighting_images` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sighting_id` INTEGER NOT NULL, `local_uri` TEXT NOT NULL, `thumb` TEXT NOT NULL, `endpoint` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sighting_parameters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sighting_id` INTEGER NOT NULL, `internal_param_name` TEXT NOT NULL, `val` TEXT NOT NULL)");
        // additional_mono_id is the whole primary key, so inserting a second row with the same id
        // conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `additional_saved_sightings` (`additional_mono_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `latin` TEXT NOT NULL, PRIMARY KEY(`additional_mono_id`))");
        // The fixed id with INSERT OR REPLACE keeps room_master_table to one row. The stored hash
        // must match the identity hash passed to RoomOpenHelper below, or a later open fails the
        // identity check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '387cfdda9caa11a7b73e15e5c1726f9d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the file is rebuilt destructively. It drops the seven entity tables but keeps
        // room_master_table, whose row createAllTables later overwrites through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `sightings`");
        _db.execSQL("DROP TABLE IF EXISTS `list_names`");
        _db.execSQL("DROP TABLE IF EXISTS `sighting_index`");
        _db.execSQL("DROP TABLE IF EXISTS `sightings_id_data`");
        _db.execSQL("DROP TABLE IF EXISTS `sighting_images`");
        _db.execSQL("DROP TABLE IF EXISTS `sighting_parameters`");
        _db.execSQL("DROP TABLE IF EXISTS `additional_saved_sightings`");
        // Callbacks are told only after every table is gone, so they observe the empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file only and forwards the event to each
      // registered callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored on the base class and change tracking is started before any user
        // callback runs, so callbacks see a database whose tables are already observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migrations run, so migration statements do not
        // fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migration, since this schema declares no shadow tables or
      // views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Describes each table as the entities expect it and compares that with TableInfo.read on
      // the live file, in the order sightings, list_names, sighting_index, sightings_id_data,
      // sighting_images, sighting_parameters, additional_saved_sightings. It returns on the first
      // mismatch, so a broken later table is reported only once the earlier ones match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSightings = new HashMap<String, TableInfo.Column>(7);
        // The arguments are the column name, declared type, not-null flag, primary-key position (1
        // for the first key column, 0 for none), default value and origin. Every column is NOT
        // NULL with no default, matching the CREATE statement.
        _columnsSightings.put("sighting_id", new TableInfo.Column("sighting_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightings.put("mono_id", new TableInfo.Column("mono_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightings.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightings.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightings.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightings.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightings.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Neither set has entries, because the CREATE statement declares no foreign keys and no
        // indices; the other tables repeat this.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSightings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSightings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSightings = new TableInfo("sightings", _columnsSightings, _foreignKeysSightings, _indicesSightings);
        // Reads the table as it exists in the file. A missing table yields a description without
        // the expected columns, so it fails the equals check.
        final TableInfo _existingSightings = TableInfo.read(_db, "sightings");
        if (! _infoSightings.equals(_existingSightings)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts, so a mismatch can be diagnosed from the error Room raises for an invalid
          // result.
          return new RoomOpenHelper.ValidationResult(false, "sightings(com.garrolix.baseapplication.persistence.sightings.model.Sighting).\n"
                  + " Expected:\n" + _infoSightings + "\n"
                  + " Found:\n" + _existingSightings);
        }
        // list_names expects two columns, with id as primary-key column 1.
        final HashMap<String, TableInfo.Column> _columnsListNames = new HashMap<String, TableInfo.Column>(2);
        _columnsListNames.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListNames.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListNames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListNames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListNames = new TableInfo("list_names", _columnsListNames, _foreignKeysListNames, _indicesListNames);
        final TableInfo _existingListNames = TableInfo.read(_db, "list_names");
        if (! _infoListNames.equals(_existingListNames)) {
          return new RoomOpenHelper.ValidationResult(false, "list_names(com.garrolix.baseapplication.persistence.sightings.model.SightingList).\n"
                  + " Expected:\n" + _infoListNames + "\n"
                  + " Found:\n" + _existingListNames);
        }
        final HashMap<String, TableInfo.Column> _columnsSightingIndex = new HashMap<String, TableInfo.Column>(2);
        // sightings_id is primary-key column 1, matching PRIMARY KEY(`sightings_id`) in
        // createAllTables; list_id is an ordinary column.
        _columnsSightingIndex.put("sightings_id", new TableInfo.Column("sightings_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingIndex.put("list_id", new TableInfo.Column("list_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSightingIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSightingIndex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSightingIndex = new TableInfo("sighting_index", _columnsSightingIndex, _foreignKeysSightingIndex, _indicesSightingIndex);
        final TableInfo _existingSightingIndex = TableInfo.read(_db, "sighting_index");
        if (! _infoSightingIndex.equals(_existingSightingIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "sighting_index(com.garrolix.baseapplication.persistence.sightings.model.SightingIndex).\n"
                  + " Expected:\n" + _infoSightingIndex + "\n"
                  + " Found:\n" + _existingSightingIndex);
        }
        final HashMap<String, TableInfo.Column> _columnsSightingsIdData = new HashMap<String, TableInfo.Column>(2);
        // Here sighting_id is the key column, paired with a text mono_key.
        _columnsSightingsIdData.put("sighting_id", new TableInfo.Column("sighting_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingsIdData.put("mono_key", new TableInfo.Column("mono_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSightingsIdData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSightingsIdData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSightingsIdData = new TableInfo("sightings_id_data", _columnsSightingsIdData, _foreignKeysSightingsIdData, _indicesSightingsIdData);
        final TableInfo _existingSightingsIdData = TableInfo.read(_db, "sightings_id_data");
        if (! _infoSightingsIdData.equals(_existingSightingsIdData)) {
          return new RoomOpenHelper.ValidationResult(false, "sightings_id_data(com.garrolix.baseapplication.persistence.sightings.model.SightingIdData).\n"
                  + " Expected:\n" + _infoSightingsIdData + "\n"
                  + " Found:\n" + _existingSightingsIdData);
        }
        // The capacity of 5 equals the number of columns put below; every map in this method is
        // sized to its exact column count.
        final HashMap<String, TableInfo.Column> _columnsSightingImages = new HashMap<String, TableInfo.Column>(5);
        _columnsSightingImages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingImages.put("sighting_id", new TableInfo.Column("sighting_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingImages.put("local_uri", new TableInfo.Column("local_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingImages.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingImages.put("endpoint", new TableInfo.Column("endpoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSightingImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSightingImages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSightingImages = new TableInfo("sighting_images", _columnsSightingImages, _foreignKeysSightingImages, _indicesSightingImages);
        final TableInfo _existingSightingImages = TableInfo.read(_db, "sighting_images");
        if (! _infoSightingImages.equals(_existingSightingImages)) {
          return new RoomOpenHelper.ValidationResult(false, "sighting_images(com.garrolix.baseapplication.persistence.sightings.model.SightingImages).\n"
                  + " Expected:\n" + _infoSightingImages + "\n"
                  + " Found:\n" + _existingSightingImages);
        }
        final HashMap<String, TableInfo.Column> _columnsSightingParameters = new HashMap<String, TableInfo.Column>(4);
        // id is the only key column; sighting_id is an ordinary column here, so parameters for one
        // sighting may span many rows.
        _columnsSightingParameters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingParameters.put("sighting_id", new TableInfo.Column("sighting_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingParameters.put("internal_param_name", new TableInfo.Column("internal_param_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSightingParameters.put("val", new TableInfo.Column("val", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSightingParameters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSightingParameters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSightingParameters = new TableInfo("sighting_parameters", _columnsSightingParameters, _foreignKeysSightingParameters, _indicesSightingParameters);
        final TableInfo _existingSightingParameters = TableInfo.read(_db, "sighting_parameters");
        if (! _infoSightingParameters.equals(_existingSightingParameters)) {
          return new RoomOpenHelper.ValidationResult(false, "sighting_parameters(com.garrolix.baseapplication.persistence.sightings.model.SightingParameters).\n"
                  + " Expected:\n" + _infoSightingParameters + "\n"
                  + " Found:\n" + _existingSightingParameters);
        }
        final HashMap<String, TableInfo.Column> _columnsAdditionalSavedSightings = new HashMap<String, TableInfo.Column>(3);
        // additional_mono_id is primary-key column 1, and name and latin are required text.
        _columnsAdditionalSavedSightings.put("additional_mono_id", new TableInfo.Column("additional_mono_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionalSavedSightings.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionalSavedSightings.put("latin", new TableInfo.Column("latin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdditionalSavedSightings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdditionalSavedSightings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdditionalSavedSightings = new TableInfo("additional_saved_sightings", _columnsAdditionalSavedSightings, _foreignKeysAdditionalSavedSightings, _indicesAdditionalSavedSightings);
        final TableInfo _existingAdditionalSavedSightings = TableInfo.read(_db, "additional_saved_sightings");
        if (! _infoAdditionalSavedSightings.equals(_existingAdditionalSavedSightings)) {
          return new RoomOpenHelper.ValidationResult(false, "additional_saved_sightings(com.garrolix.baseapplication.persistence.sightings.model.AdditionalSavedSightings).\n"
                  + " Expected:\n" + _infoAdditionalSavedSightings + "\n"
                  + " Found:\n" + _existingAdditionalSavedSightings);
        }
        // Reached only when all seven tables match; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "387cfdda9caa11a7b73e15e5c1726f9d", "f863ec2f1838d476641390bf72f37432");
    // configuration.name is passed through as given; SupportSQLiteOpenHelper treats a null name as
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete SQLite implementation, and
    // _openCallback wired above receives its create, open and upgrade events.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. The tracker
    // observes only the seven names listed, so a table missing from this list would not notify
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sightings","list_names","sighting_index","sightings_id_data","sighting_images","sighting_parameters","additional_saved_sightings");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction. If one throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, so every table is left as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sightings`");
      _db.execSQL("DELETE FROM `list_names`");
      _db.execSQL("DELETE FROM `sighting_index`");
      _db.execSQL("DELETE FROM `sightings_id_data`");
      _db.execSQL("DELETE FROM `sighting_images`");
      _db.execSQL("DELETE FROM `sighting_parameters`");
      _db.execSQL("DELETE FROM `additional_saved_sightings`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a delete throws; the
      // checkpoint and VACUUM below also run in that case.
      super.endTransaction();
      // A full WAL checkpoint writes pending changes into the main file before VACUUM rebuilds it;
      // the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call is nested in an outer
      // transaction that is still open, compaction is skipped, and the deletes take effect only
      // when the outer transaction commits.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, so the base class
  // can check that every required type converter was supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SightingDao.class, SightingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SightingListDao.class, SightingListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SightingIndexDao.class, SightingIndexDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SightingIdDataDao.class, SightingIdDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SightingImagesDao.class, SightingImagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdditionalSavedSightingsDao.class, AdditionalSavedSightingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SightingParametersDao.class, SightingParametersDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty set: this schema declares no auto-migration specs.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations exist for version 1, so the list is empty and the specs map passed in goes
  // unused.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Double-checked locking: the unlocked read serves later calls cheaply, and the second null
  // check inside the lock stops two threads that both saw null from building two instances.
  @Override
  public SightingDao sightingDao() {
    if (sightingDao != null) {
      return sightingDao;
    } else {
      synchronized(this) {
        if(sightingDao == null) {
          sightingDao = new SightingDao_Impl(this);
        }
        return sightingDao;
      }
    }
  }

  // Same pattern as sightingDao(). Every accessor locks on this instance, so first calls to
  // different DAOs also wait on one another.
  @Override
  public SightingListDao sightingListDao() {
    if (sightingListDao != null) {
      return sightingListDao;
    } else {
      synchronized(this) {
        if(sightingListDao == null) {
          sightingListDao = new SightingListDao_Impl(this);
        }
        return sightingListDao;
      }
    }
  }

  // Builds SightingIndexDao_Impl once; later calls return the cached field without locking.
  @Override
  public SightingIndexDao sightingIndexDao() {
    if (sightingIndexDao != null) {
      return sightingIndexDao;
    } else {
      synchronized(this) {
        if(sightingIndexDao == null) {
          sightingIndexDao = new SightingIndexDao_Impl(this);
        }
        return sightingIndexDao;
      }
    }
  }

  // Same lazy, once-only construction for the id-data DAO, published through its volatile field.
  @Override
  public SightingIdDataDao sightingIdDataDao() {
    if (sightingIdDataDao != null) {
      return sightingIdDataDao;
    } else {
      synchronized(this) {
        if(sightingIdDataDao == null) {
          sightingIdDataDao = new SightingIdDataDao_Impl(this);
        }
        return sightingIdDataDao;
      }
    }
  }

  // Same pattern for the images DAO; a thread that loses the race returns the instance built by
  // the winner.
  @Override
  public SightingImagesDao sightingImagesDao() {
    if (sightingImagesDao != null) {
      return sightingImagesDao;
    } else {
      synchronized(this) {
        if(sightingImagesDao == null) {
          sightingImagesDao = new SightingImagesDao_Impl(this);
        }
        return sightingImagesDao;
      }
    }
  }

  // Same pattern for the additional saved sightings DAO, which is built on first request under the
  // instance lock.
  @Override
  public AdditionalSavedSightingsDao additionalSavedSightingsDao() {
    if (additionalSavedSightingsDao != null) {
      return additionalSavedSightingsDao;
    } else {
      synchronized(this) {
        if(additionalSavedSightingsDao == null) {
          additionalSavedSightingsDao = new AdditionalSavedSightingsDao_Impl(this);
        }
        return additionalSavedSightingsDao;
      }
    }
  }

  // Same pattern for the parameters DAO; once set, the field is never cleared, so the instance
  // lives as long as this database object.
  @Override
  public SightingParametersDao sightingParametersDao() {
    if (sightingParametersDao != null) {
      return sightingParametersDao;
    } else {
      synchronized(this) {
        if(sightingParametersDao == null) {
          sightingParametersDao = new SightingParametersDao_Impl(this);
        }
        return sightingParametersDao;
      }
    }
  }
}
