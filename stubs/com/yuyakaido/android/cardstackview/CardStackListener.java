// A small replacement for CardStackView's CardStackListener (2.0/2.1 API): reports what happens to
// the top card.
package com.yuyakaido.android.cardstackview;

public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();
}
