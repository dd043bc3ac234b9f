package com.zallevan.virsical.activity.regist.dto.result;

import java.util.List;

public class GetRegistedEntNames {
    private List<RegistedEnt> data;

    public List<RegistedEnt> getData() {
        return data;
    }

    public static class RegistedEnt {
        private String name;

        public String getName() {
            return name;
        }
    }
}
