/*
 * Shows tip articles as a swipeable card stack, with buttons to share or collect the card on top.
 * onInit sets up the CardStackLayoutManager, opens a loading indicator and requests the first
 * page. Each successful load either creates the JiqiaoAdapter and attaches it, or appends to it,
 * and then reveals rl_jiqiao_box. Swiping a card resets the collection icon and, once few cards
 * remain, requests the next page; loadingCards keeps at most one request in flight. The share and
 * collect handlers both read the top card from the adapter using the manager's top position.
 */
package com.mimevan.ppt.main.fragment;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.JiqiaoAdapter;
import com.mimevan.ppt.model.response.ArticleModel;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import callback.ResultCallback;

import manager.CollectionManager;

import app.request.AppServices;

import app.result.Result;

import com.yuyakaido.android.cardstackview.CardStackListener;

public class TabHomeJiqiaoFragment extends BaseTabFragment {
    @MQBindElement(R.id.cv_main)
    ProElement cv_main;
    @MQBindElement(R.id.iv_share)
    ProElement iv_share;

    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    @MQBindElement(R.id.rl_jiqiao_box)
    ProElement rl_jiqiao_box;

    JiqiaoAdapter zuoWenAdapter;
    /**
     * Obtained from AppServices in onInit and used only by the collect button handler.
     */
    CollectionManager collectionManager;
    /** The next page of tip cards: each load asks for the one after the last. */
    int cardPage = 1;
    /**
     * Set while a page request is in flight, so swipes during loading do not start a second
     * request for the same page. It is cleared in the callback whether or not the request
     * succeeded.
     */
    private boolean loadingCards;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_jiqiao;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar($.stringResId(R.string.xiaojiqiao), false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);

    }

    @Override
    public void onInit(MQElement element) {
        collectionManager = AppServices.get($).collectionManager();
        initNav();
        // initCardLayoutManager runs before initCard and before the click handlers are installed,
        // so manager is already set when the first page, swipe or tap arrives.
        initCardLayoutManager();

        getBaseActivity().openLoading();
        initCard();

        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement v) {

                // The null checks make taps that arrive before the first page has loaded do
                // nothing, and a null card from the adapter also ends the tap silently.
                if (zuoWenAdapter != null && manager != null) {

                    // The manager's top position is used as the index of the card currently on top.
                    final ArticleModel curr = zuoWenAdapter.getItemPosition(manager.getTopPosition());
                    if (curr != null) {
                        // The share result is ignored; nothing on screen changes either way.
                        AppServices.get($).shareService().shareArticle(curr, new ResultCallback() {
                            @Override
                            public void onResult(Result result) {

                            }
                        });
                    }
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement v) {
                if (zuoWenAdapter != null && manager != null) {

                    final ArticleModel curr = zuoWenAdapter.getItemPosition(manager.getTopPosition());
                    if (curr != null) {

                        // The analytics event is logged on every tap that finds a top card, before
                        // the collect request and regardless of its outcome.
                        AppServices.get($).analytics().logEvent("301", "点击攻略页面收藏");

                        collectionManager.collect(curr, new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                // The collected state and icon change only on success.
                                if (result.isSuccess()) {
                                    curr.setCollected(true);
                                    iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                                    $.toast("技巧收藏成功");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requests page cardPage of article category 67 through the cached loader. On success cardPage
     * advances by one, so after pages 1 and 2 have loaded the next request asks for 3. On failure
     * it stays put and the next qualifying swipe retries the same page.
     */
    private void initCard() {
        if (loadingCards) {
            return;
        }
        loadingCards = true;
        AppServices.get($).articleManager().loadArticlesCached("67", cardPage, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // The loading indicator is closed on every result, success or failure.
                $.closeLoading();
                loadingCards = false;

                if (result.isSuccess()) {
                    cardPage++;
                    // The list is unchecked; the adapter and the click handlers treat its elements
                    // as ArticleModel.
                    List<ArticleModel> list = result.getData(List.class);

                    // The first successful page creates the adapter and attaches it to the card
                    // stack; later pages are appended to the same adapter and the change is
                    // announced with notifyDataSetChanged.
                    if (zuoWenAdapter == null) {
                        zuoWenAdapter = new JiqiaoAdapter($.getContext(), list);

                        cv_main.toView(CardStackView.class).setAdapter(zuoWenAdapter);
                    } else {
                        zuoWenAdapter.addDatas(list);
                        zuoWenAdapter.notifyDataSetChanged();

                        $.util().log().debug(TabHomeJiqiaoFragment.class, "addDatas");
                    }

                    // The box is revealed only after a successful load.
                    rl_jiqiao_box.visible(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created in initCardLayoutManager; its top position indexes the adapter for share, collect
     * and the load-more check.
     */
    private CardStackLayoutManager manager;

    private void initCardLayoutManager() {
        manager = new CardStackLayoutManager(getContext(), new CardStackListener() {
            @Override
            public void onCardCanceled() {
            }

            @Override
            public void onCardDragging(Direction direction, float ratio) {
            }

            @Override
            public void onCardRewound() {
            }

            @Override
            public void onCardSwiped(Direction direction) {
                // A new card is now on top, so the collection icon goes back to its default image
                // without checking whether this card was collected earlier.
                iv_collection.image(R.mipmap.icon_jiqiao_collection);

                // Load more cards when three or fewer remain behind the top one
                if (zuoWenAdapter != null && zuoWenAdapter.getItemCount() - (manager.getTopPosition() + 1) <= 3) {
                    $.util().log().debug(TabHomeJiqiaoFragment.class, "initCard ");
                    initCard();
                }
            }
        });
        // Card stack appearance and swipe behaviour
        manager.setVisibleCount(3);
        // Three cards show at once, each one further back offset by 6.0 and scaled by 0.95. A
        // swipe counts once it is dragged past 0.3, and cards do not tilt while dragged. Only
        // horizontal directions are accepted, although vertical scrolling is also enabled.
        manager.setTranslationInterval(6.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(0f);
        manager.setStackFrom(StackFrom.Bottom);
        manager.setDirections(Direction.HORIZONTAL);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(true);

        // Attaching the manager to the CardStackView is what routes that view's swipe events to
        // the listener above.
        cv_main.toView(CardStackView.class).setLayoutManager(manager);
    }
}
