package com.norvevik.lawyer.ui.adapter;

/**
 * 法律工具列表的适配器（法规查询页只声明了该字段）。
 */
public class LawyerToolsAdapter {
}
