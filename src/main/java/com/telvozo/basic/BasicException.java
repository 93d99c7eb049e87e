package com.telvozo.basic;

/**
 * Thrown by the DataLogic reads and writes when the local store fails.
 */
public class BasicException extends Exception {

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
