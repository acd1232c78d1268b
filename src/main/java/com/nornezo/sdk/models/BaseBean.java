package com.nornezo.sdk.models;

import java.io.Serializable;

/**
 * 数据模型的公共基类。
 * It declares no instance field, because subclasses such as PlayHistoryDO are database tables and
 * every instance field would become a column.
 */
public class BaseBean implements Serializable {
}
