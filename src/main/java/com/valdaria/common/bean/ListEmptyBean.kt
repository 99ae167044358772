package com.valdaria.common.bean

/**
 * 普通列表的空布局展示
 */
class ListEmptyBean
