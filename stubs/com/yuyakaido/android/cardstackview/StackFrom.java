// A small replacement for CardStackView's StackFrom: which side the cards behind the top one show on.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
