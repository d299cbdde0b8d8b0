package com.norvevik.lawyer.data.entity.base;

/**
 * 接口返回的数据（客户端暂不读取其中的字段）。
 */
public class UploadFile {
}
