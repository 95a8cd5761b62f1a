/*
 * Entity storage contract: insert, delete by id, and reading all rows or an SQL query's rows.
 */
package cn.net.prividor.android.home2school.ahibernate.dao;

import java.util.List;

/**
 * 通用数据访问接口
 */
public interface BaseDao<T> {

	long insert(T entity);

	void delete(int id);

	List<T> find();

	List<T> rawQuery(String sql, String[] selectionArgs);
}
