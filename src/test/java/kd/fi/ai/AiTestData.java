package kd.fi.ai;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.DataEntityStore;

/**
 * Test data for the ai voucher tests: objects put straight into the ORM stand-in's store and rows
 * written to and read from the stand-in database.
 */
public final class AiTestData {
	private AiTestData() {
	}

	/** Stores one object of the entity with the given name/value pairs (id among them). */
	public static DynamicObject save(String entity, Object... nameValues) {
		DynamicObject obj = new DynamicObject(new DynamicObjectType(entity));
		for (int i = 0; i < nameValues.length; i += 2) {
			obj.set((String) nameValues[i], nameValues[i + 1]);
		}
		DataEntityStore.save(new DynamicObject[] { obj });
		return obj;
	}

	public static void sql(String sql, Object... params) {
		DB.execute(DBRoute.of("ai"), sql, params);
	}

	/** The first column of the first row the query gives, as a long; -1 when it gives no row. */
	public static long longOf(String sql, Object... params) {
		return DB.query(DBRoute.of("ai"), sql, params, rs -> rs.next() ? rs.getLong(1) : -1L);
	}
}
