package com.gj.rong.model;

/**
 * The "data" part of a room call's reply, read by ResponseDataMapper. The callers read no field of it.
 */
public class ResponseData {
}
