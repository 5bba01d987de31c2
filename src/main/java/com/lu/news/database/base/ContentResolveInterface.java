/*
 * Declares a generic contract for storing and reading entities of type T, where insert, update and
 * the delete forms return int or boolean results, queries take SQL-style selection, argument and
 * sort strings, and ORDER_BY gives a newest-first timestamp ordering.
 */
package com.lu.news.database.base;

import java.util.List;

/**
 * Description : 定义数据库表操作和查询
 */
public interface ContentResolveInterface<T> {

    /**
     * 默认排序
     */
    String ORDER_BY = "timestamp desc ";
    /*
     * 插入
     */
    int insert(T entity);

    /*
     * 删除
     */
    int delete(T entity);

    /*
     * 删除
     */
    int delete(String identity);

    /*
     * 更新
     */
    int update(T entity);

    /**
     * 按 id 删除
     */
    boolean deleteByIds(String ids);

    int deleteExcuteSql(String sql);

    /**
     * 查询
     */
    List<T> query(String selection, String[] selectionArgs, String sortOrder);

    /**
     * 根据时间戳查询数量
     */
    int queryCount(long timestamp);

    /**
     * 查询数量
     */
    int queryCount(String selection, String[] selectionArgs);

}
