package com.vallelor.contacts.model;

/**
 * The servers' answer: {"code":200,"msg":"...","result":...} where code 200 means success and any other code
 * a failure whose msg RequestHandler hands to onFail. The payload is under result, or under data (upload) or
 * user (the account centre's login).
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T result;
    private T data;
    private T user;

    public T getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public T getUser() {
        return user;
    }

    boolean isRequestSucceed() {
        return code == 200;
    }

    String getMessage() {
        return msg;
    }
}
