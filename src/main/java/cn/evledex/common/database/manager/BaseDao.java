/*
 * Maps entity objects to one table through reflection. Subclasses supply the table name and create
 * statement, and DaoManager injects the open database before any call. Reads walk a cursor and
 * fill a new instance per row, column by column. Writes turn an entity into ContentValues through
 * toValues, leaving out the auto-increment key wherever the database should assign or keep it.
 * getFields rebuilds the field list on every call from the class and its superclasses, and update
 * and delete find the key through getIdField.
 */
package cn.evledex.common.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evledex.common.database.annotations.DbFields;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * DAO基类：实体字段按@DbFields.columnName（否则字段名）映射到表的列，
 * 支持int/long/float/double/boolean/String字段，static和transient字段不映射。
 * 主键为autoIncrement="true"的字段（否则为列id）。
 * @param <T> 实体类型
 * @param <ID> 主键类型
 */
public abstract class BaseDao<T, ID> {

	/**
	 * Only fields of exactly these types are mapped; boxed types such as Integer and any other
	 * type are skipped by getFields.
	 */
	private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(int.class, long.class,
			float.class, double.class, boolean.class, String.class);

	/**
	 * 由DaoManager设置的数据库
	 */
	protected SQLiteDatabase database = null;

	/**
	 * @return 建表语句
	 */
	protected abstract String getCreateTableSql();

	/**
	 * @return 表名
	 */
	protected abstract String getTableName();

	/**
	 * 查询，结果逐行转为实体
	 * @param sql 查询语句
	 * @param args 参数
	 * @param clazz 实体类
	 * @return 实体列表
	 */
	public List<T> query(String sql, String[] args, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = getFields(clazz);
		// database stays null until DaoManager.getDataHelper injects it, so a DAO created any
		// other way throws NullPointerException here.
		Cursor cursor = database.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Requires an accessible no-argument constructor; failures to build or fill the
				// instance surface as IllegalStateException.
				T entity = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(getColumnName(field));
					// 没有该列或值为null时保留字段默认值
					if (index >= 0 && !cursor.isNull(index)) {
						// read converts by the field's declared type; for example, a boolean field
						// gets true for any non-zero stored integer.
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 插入一条记录：自增主键为0时由数据库生成，否则替换该主键的记录
	 * @param entity
	 * @return 新记录的rowId，失败为-1
	 */
	public long insert(T entity) {
		// With insert=true, toValues keeps a non-zero auto-increment key, so CONFLICT_REPLACE
		// overwrites the row with that key. A key of 0 is left out and SQLite assigns a new rowid,
		// which is returned but not written back into the entity.
		return database.insertWithOnConflict(getTableName(), null, toValues(entity, true),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 用changed的值更新original主键对应的记录
	 * @param changed 修改后的实体
	 * @param original 原实体
	 * @return 更新的行数
	 */
	public int update(T changed, T original) {
		Field id = getIdField(original.getClass());
		// The key is passed as text through String.valueOf, so a long id of 42 becomes the
		// argument "42". Without an auto-increment field or an id column, getIdField gives null
		// and getColumnName throws NullPointerException.
		return update(changed, getColumnName(id) + "=?", new String[] { String.valueOf(get(id, original)) });
	}

	/**
	 * 用实体的值（主键除外）更新满足条件的记录
	 * @return 更新的行数
	 */
	public int update(T entity, String where, String[] args) {
		// With insert=false the auto-increment field is always left out, so updates never change
		// the key; a plain field whose column is id is still written.
		return database.update(getTableName(), toValues(entity, false), where, args);
	}

	/**
	 * 更新满足条件的记录的指定列
	 * @param columns 列名-值
	 * @return 更新的行数
	 */
	public int update(Map<String, String> columns, String where, String[] args) {
		// Every value goes in as a string, and the column's affinity decides how SQLite stores it.
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> column : columns.entrySet()) {
			values.put(column.getKey(), column.getValue());
		}
		return database.update(getTableName(), values, where, args);
	}

	/**
	 * 按主键删除
	 * @return 删除的行数
	 */
	public int delete(T entity) {
		Field id = getIdField(entity.getClass());
		return database.delete(getTableName(), getColumnName(id) + "=?", new String[] { String.valueOf(get(id, entity)) });
	}

	private ContentValues toValues(T entity, boolean insert) {
		ContentValues values = new ContentValues();
		for (Field field : getFields(entity.getClass())) {
			Object value = get(field, entity);
			// The key is skipped on every update, and on insert only when it is 0. The cast
			// assumes that the annotated field is one of the numeric types.
			if (isAutoIncrement(field) && (!insert || ((Number) value).longValue() == 0)) {
				continue;
			}
			String column = getColumnName(field);
			if (value instanceof Integer) {
				values.put(column, (Integer) value);
			} else if (value instanceof Long) {
				values.put(column, (Long) value);
			} else if (value instanceof Float) {
				values.put(column, (Float) value);
			} else if (value instanceof Double) {
				values.put(column, (Double) value);
			} else if (value instanceof Boolean) {
				values.put(column, (Boolean) value);
			} else {
				// Only String remains among the mapped types; a null String is stored as SQL NULL.
				values.put(column, (String) value);
			}
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class) {
			return cursor.getInt(index);
		} else if (type == long.class) {
			return cursor.getLong(index);
		} else if (type == float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class) {
			return cursor.getDouble(index);
		} else if (type == boolean.class) {
			// SQLite has no boolean type: 0 reads as false and any other value as true, which
			// matches the 1 or 0 that a Boolean is written as.
			return cursor.getInt(index) != 0;
		}
		return cursor.getString(index);
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up the hierarchy so inherited fields map too; subclass fields come before
		// superclass fields.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && TYPES.contains(field.getType())) {
					// Lets query and toValues read and write private fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field getIdField(Class<?> clazz) {
		Field id = null;
		for (Field field : getFields(clazz)) {
			if (isAutoIncrement(field)) {
				// An auto-increment field wins at once, even if a field whose column is id came
				// earlier.
				return field;
			} else if ("id".equals(getColumnName(field))) {
				id = field;
			}
		}
		// Falls back to the last field whose column is id, or null when there is none.
		return id;
	}

	private static String getColumnName(Field field) {
		DbFields dbFields = field.getAnnotation(DbFields.class);
		// An empty columnName, which is the default, means the Java field name is used as the
		// column name.
		return dbFields != null && dbFields.columnName().length() > 0 ? dbFields.columnName() : field.getName();
	}

	private static boolean isAutoIncrement(Field field) {
		DbFields dbFields = field.getAnnotation(DbFields.class);
		return dbFields != null && "true".equals(dbFields.autoIncrement());
	}
}
