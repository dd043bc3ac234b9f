package com.zallevan.virsical.protocol.result;

public class Common {

}
