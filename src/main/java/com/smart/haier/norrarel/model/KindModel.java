/*
 * Groups named sub-entries under a kind name. SubModel has no no-argument constructor, so it needs
 * a name when built, and it keeps that name in a package-private field.
 */
package com.smart.haier.norrarel.model;

import java.util.List;

public class KindModel {

    public List<SubModel> getSubModels() {
        return mSubModels;
    }

    public void setSubModels(List<SubModel> subModels) {
        mSubModels = subModels;
    }

    /**
     * Null until setSubModels is called, and the setter keeps the list reference it is given.
     */
    private List<SubModel> mSubModels;
    private String kindName;

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public static class SubModel {
        public String getName() {
            return name;
        }

        public SubModel(String name) {
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }

        String name;

    }
}
