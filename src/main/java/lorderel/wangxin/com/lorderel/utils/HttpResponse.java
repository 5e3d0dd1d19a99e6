package lorderel.wangxin.com.lorderel.utils;

/**
 * The "obj" of training replies whose callers read only the message; no field of it is used.
 */
public class HttpResponse {
}
