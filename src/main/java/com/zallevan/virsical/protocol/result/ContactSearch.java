package com.zallevan.virsical.protocol.result;

public class ContactSearch {

}
