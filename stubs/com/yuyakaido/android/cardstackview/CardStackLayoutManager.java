// A small replacement for CardStackView's CardStackLayoutManager (2.0/2.1 API), written from this
// app's calls: lays the cards out as a stack (the top card in front, the next ones smaller and
// shifted), moves the top card while it is dragged and swipes it away past the threshold.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private int topPosition;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private StackFrom stackFrom = StackFrom.None;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (topPosition > count) {
            topPosition = count;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int last = Math.min(topPosition + visibleCount, count) - 1;
        // Drawn from the back, so the top card is added last and shows in front.
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int index = position - topPosition;
            float scale = (float) Math.pow(scaleInterval, index);
            float shift = index * translationInterval * density;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(0);
            view.setTranslationX(stackFrom == StackFrom.Left ? -shift : stackFrom == StackFrom.Right ? shift : 0);
            view.setTranslationY(stackFrom == StackFrom.Top ? -shift : stackFrom == StackFrom.Bottom ? shift : 0);
        }
    }

    private View topView() {
        return findViewByPosition(topPosition);
    }

    private Direction direction(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratio(float dx, float dy) {
        Direction direction = direction(dx, dy);
        boolean horizontal = direction == Direction.Left || direction == Direction.Right;
        return horizontal ? Math.abs(dx) / Math.max(1, getWidth()) : Math.abs(dy) / Math.max(1, getHeight());
    }

    void drag(float dx, float dy) {
        View view = topView();
        if (view == null) {
            return;
        }
        float x = canScrollHorizontal ? dx : 0;
        float y = canScrollVertical ? dy : 0;
        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setRotation(maxDegree * x / Math.max(1, getWidth()));
        listener.onCardDragging(direction(x, y), Math.min(1f, ratio(x, y)));
    }

    void release(float dx, float dy) {
        View view = topView();
        if (view == null) {
            return;
        }
        float x = canScrollHorizontal ? dx : 0;
        float y = canScrollVertical ? dy : 0;
        Direction direction = direction(x, y);
        if ((x != 0 || y != 0) && directions.contains(direction) && ratio(x, y) >= swipeThreshold) {
            topPosition++;
            requestLayout();
            listener.onCardSwiped(direction);
        } else {
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            listener.onCardCanceled();
        }
    }
}
