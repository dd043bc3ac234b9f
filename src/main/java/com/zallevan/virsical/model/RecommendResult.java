package com.zallevan.virsical.model;

public class RecommendResult {

}
