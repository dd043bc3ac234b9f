package com.zallevan.virsical.model;

public class MDMResultObj {

}
