package com.welrorio.fanxian.http;

/**
 * 接口返回的统一格式 {"code":0,"errMsg":"","data":...}；code 为 0 表示成功
 */
public class HttpResult {
    public int code;
    public String errMsg;
    public Object data;
}
