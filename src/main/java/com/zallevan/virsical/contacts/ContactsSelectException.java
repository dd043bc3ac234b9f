package com.zallevan.virsical.contacts;

/**
 * 通讯录选人时抛出的异常
 */
public class ContactsSelectException extends Exception {
}
