/*
 * Pager adapter that builds one card page per item and decides, by item type, where a new item
 * goes in the list. Each page is inflated from a layout and gets its position as its view id. It
 * is filled through CardViewBig.setData and given a click listener that opens the case detail
 * screen in MINE mode, but only when clicks were enabled at construction.
 */
package com.zennorix.ui.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zennorix.R;
import com.zennorix.ui.article.wemedia.adapter.AbstractViewPagerAdapter;
import com.zennorix.ui.card.activity.CardCaseDetailActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardDetailMode;
import com.zennorix.ui.card.bean.CardReceive;
import com.zennorix.ui.card.bean.CardReceiveResult;
import com.zennorix.ui.card.widget.CardViewBig;

public class CardPagerAdapter<T extends Card> extends AbstractViewPagerAdapter<T> {
    private Context mContext;

    public CardPagerAdapter(Context context,boolean isEnableClick) {
        this.mContext = context;
        this.isEnableClick = isEnableClick;
    }
    public CardPagerAdapter(Context context) {
        this(context,false);
    }

    @Override
    public View instantiationView(final int position) {
        // Inflating with a null parent means the layout root's own layout parameters from XML are
        // not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_card_view, null);
        view.setId(position);
        CardViewBig cardView = (CardViewBig) view.findViewById(R.id.cardView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, but only the constructor ever sets it, so all
                // pages of one adapter either always or never open the detail screen.
                if(isEnableClick){
                    CardCaseDetailActivity.startAction(mContext, mData.get(position), CardDetailMode.MINE);
                }
            }
        });
        cardView.setData(mData.get(position));
        return view;
    }

    @Override
    public  void add(T data) {
        // CardReceive items are appended at the end while CardReceiveResult items are inserted at
        // index 0, so a result added later shows before earlier ones; any other Card subtype is
        // dropped without notice.
        if(data instanceof CardReceive){
            super.add(data);
        }else if(data instanceof CardReceiveResult){
            super.insert(0, data);
        }
    }

    @Override
    public T get(int position){return mData.get(position);}
    /**
     * Although declared after the constructors, this initializer runs before their bodies, so the
     * value passed to the constructor wins.
     */
    private boolean isEnableClick = false;
}
