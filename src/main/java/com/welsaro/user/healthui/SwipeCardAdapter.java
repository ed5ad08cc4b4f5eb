/*
 * Supplies a stack of swipeable questionnaire cards. setCards installs the list, adding a
 * placeholder card when it is empty, reports it to the CardsListener and redraws; removeCard takes
 * the card at a position off the stack. getView sizes each newly inflated card from the display
 * metrics and fades cards by position so that only the first is fully shown. It then either
 * formats the card's basic info or, for the placeholder, shows just an icon.
 */
package com.welsaro.user.healthui;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.hint.OutpatientHintMessage;
import com.welsaro.user.vo.healthmanagement.HealthQuestionnaireVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class SwipeCardAdapter extends BaseAdapter {
    private List<HealthQuestionnaireVo> cards = new ArrayList<>();
    private Context context;
    private DisplayMetrics metrics;
    private List<Integer> indices;
    private CardsListener listener;

    public SwipeCardAdapter(Context context, DisplayMetrics metrics, CardsListener listener) {
        this.context = context;
        this.metrics = metrics;
        this.listener = listener;
        indices = OutpatientHintMessage.getIdList(context);
    }

    /**
     * basicInfo is split on double underscores and must yield at least fifteen fields, because
     * index 14 is read; fewer fields throw ArrayIndexOutOfBoundsException. Fields are printed out
     * of index order, so weight at index 8 follows height at index 4. A null or empty input
     * returns an empty string.
     */
    private String formatBasicInfo(String basicInfo) {
        String info = "";
        if (!TextUtils.isEmpty(basicInfo)) {
            String[] basicary = basicInfo.split("__");
            info = "姓名：" + basicary[0]
                    + "  性别：" + basicary[1]
                    + "  年龄：" + basicary[2]
                    + "\n手机：" + basicary[3]
                    + "\n身高：" + basicary[4]
                    + "  体重：" + basicary[8]
                    + "\n腰围：" + basicary[9]
                    + "  臀围：" + basicary[10]
                    + "\nBMI值：" + basicary[13]
                    + "  腰臀比：" + basicary[14]
                    + "\n婚姻状况：" + basicary[5]
                    + "\n文化程度：" + basicary[6]
                    + "\n职业：" + basicary[7]
                    + "\n个人年收入：" + basicary[11];
        }

        return info;
    }

    public HealthQuestionnaireVo removeCard(int position) {
        HealthQuestionnaireVo card = null;
        // An out-of-range position returns null and does not redraw.
        if (position > -1 && position < cards.size()) {
            card = cards.remove(position);
            notifyDataSetChanged();
        }

        return card;
    }

    public void setCards(List<HealthQuestionnaireVo> cards) {
        // The caller's list is kept by reference and must not be null. An empty list gets a
        // customType 1 placeholder added to that same list, so the listener and the caller both
        // see one card.
        this.cards = cards;
        if (this.cards.isEmpty()) {
            HealthQuestionnaireVo vo = new HealthQuestionnaireVo();
            vo.setCustomType(1);
            this.cards.add(vo);
        }

        // 通知列表变化
        listener.onChanged(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CardHolder viewHolder;
        HealthQuestionnaireVo vo = cards.get(i);
        float density = metrics.density;

        // The width leaves 60 pixels and the height leaves 237 density-scaled pixels: on a 1080 by
        // 1920 screen at density 3, a card is 1020 by 1209. The size is applied only when a view
        // is first inflated.
        int winWidth = metrics.widthPixels - 60;
        int winHeight = (int) (metrics.heightPixels - density * 237);

        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_health_swipcard, viewGroup, false);
            convertView.getLayoutParams().width = winWidth;//动态设置卡片内容大小
            convertView.getLayoutParams().height = winHeight;//动态设置卡片内容大小

            viewHolder = new CardHolder();
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_Content);
            viewHolder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.body = (RelativeLayout) convertView.findViewById(R.id.body);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardHolder) convertView.getTag();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // createTime must be a string of epoch milliseconds, because Long.valueOf throws
        // NumberFormatException on anything else; the number is then formatted as year/month/day.
        viewHolder.dataText.setText(sdf.format(Long.valueOf(vo.getCreateTime())));
        // Position 0 is opaque with its content text shown. Positions 1 and 2 are at 0.6 alpha
        // with the text gone, and later cards are fully transparent, so at most three cards are
        // visible in the stack.
        if (i != 0 && i <= 2) {
            viewHolder.body.setAlpha(0.6f);
            viewHolder.contentText.setVisibility(View.GONE);
        } else if (i > 2) {
            viewHolder.body.setAlpha(0.0f);
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.body.setAlpha(1);
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }

        // customType 为 1 的Card只显示图标，其他的Card显示信息内容
        if (vo.getCustomType() == 1) {
            viewHolder.contentLayout.setVisibility(View.INVISIBLE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.GONE);
            String basicInfo = vo.getBasicInfo();
            basicInfo = formatBasicInfo(basicInfo);
            viewHolder.contentText.setText(basicInfo);
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return cards.isEmpty();
    }

    public interface CardsListener {
        void onChanged(List<HealthQuestionnaireVo> cards);
    }

    class CardHolder {
        TextView contentText;
        TextView dataText;
        RelativeLayout body;
        RelativeLayout contentLayout;
        ImageView imageView;
    }
}
