package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class FreeFlag extends BaseModel {
    @Bindable
    @Key("free")
    boolean free;

    public boolean isFree() {
        return free;
    }

    protected FreeFlag() {
        super(null);
    }
}
