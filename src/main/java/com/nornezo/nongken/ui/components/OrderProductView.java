/*
 * Displays one orderable item and lets the user order or unsubscribe it. The labels come from
 * subInfo when it is set and from productInfo otherwise. The button opens a login prompt when
 * Constants.needLogin is set. Otherwise it opens a confirm dialog to order the product or, when a
 * subscription is shown, to cancel it. Confirming calls doOrder, which sends OrderUtil.CheckPrice
 * with type 1 or 2 unless a toast-only case applies. A successful check requests subscriptions
 * through GetSubscription. The subscription callback then posts an OrderEvent on the default
 * EventBus carrying the shown item.
 */
package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.ProductInfo;
import com.nornezo.nongken.bean.SubInfo;
import com.nornezo.nongken.eventbus.OrderEvent;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.utils.ExtraDialog;
import com.nornezo.nongken.utils.OrderUtil;
import com.nornezo.nongken.utils.ShowMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderProductView extends RelativeLayout implements OrderUtil.OnCheckPriceResult, OrderUtil.OnGetSubscriptionResult {
    /**
     * Kept for building the dialogs after construction.
     */
    private Context context;
    TextView tv_name;
    TextView tv_desc;
    TextView tv_price;
    TextView btn_order;
    /**
     * subInfo wins whenever it is non-null, and productInfo is read only while subInfo is null, so
     * at least one must be set before a setter triggers initData.
     */
    private ProductInfo productInfo = null;
    private SubInfo subInfo = null;
    /**
     * Created on the first confirmed request and reused for every later one from this view.
     */
    private OrderUtil orderUtil;

    public OrderProductView(Context context) {
        super(context);
        initView(context);
    }

    public OrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = inflate(context, R.layout.layout_product_view, this);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        btn_order = (TextView) v.findViewById(R.id.btn_order);
        btn_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login requirement is checked first; only without it does subInfo choose
                // between the order and cancel dialogs.
                if (Constants.needLogin) {
                    showLoginDialog();

                } else {
                    if (subInfo == null) {
                        showOrderDialog();
                    } else {
                        showCancelOrderDialog();
                    }
                }

            }
        });
    }

    private void initData() {
        tv_name.setText(subInfo == null ? productInfo.productName : subInfo.productName);
        tv_desc.setText(subInfo == null ? productInfo.productDesc : subInfo.productDesc);
        tv_price.setText(subInfo == null ? productInfo.price : subInfo.price);
        // The button label follows the same choice: the order text with no subscription, the
        // cancel text when one is set.
        btn_order.setText(subInfo == null ? "订购" : "退订");
    }

    /**
     * 跳转到登录界面提示框
     */
    private void showLoginDialog() {
        ExtraDialog dialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn)
                .setMessage(R.string.login_message)
                .setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_LOGIN, null);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Neither the back key nor a touch outside closes the dialog, so the user must press one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showOrderDialog() {
        ExtraDialog dialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn)
                .setMessage("确定订购" + productInfo.productName + "吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doOrder();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showCancelOrderDialog() {
        ExtraDialog dialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn)
                .setMessage("是否取消订购")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the same doOrder as for ordering; because subInfo is non-null it
                        // takes the unsubscribe branch.
                        doOrder();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void doOrder() {
        if (orderUtil == null) {
            orderUtil = new OrderUtil();
        }
        // Type 1 orders the product and type 2 cancels the subscription; onCheckPriceResult
        // switches on this same number. Only an id and a name are passed, and the other string
        // arguments are left empty.
        if (subInfo == null) {
            // Users whose Constants.Province equals this name get only a toast, and no request is
            // sent.
            if ("四川".equals(Constants.Province)) {
                ShowMessage.TostMsg("四川联通用户订购");
            } else {
                orderUtil.CheckPrice(1, productInfo.productId, productInfo.productName, "", "", "", "", "", "", "", "", "", "", "");
            }
        } else {
            // An unsubscribe value of 1 means the cancellation is not done here: only a toast is
            // shown.
            if (subInfo.unsubscribe == 1) {
                ShowMessage.TostMsg("拨打10010退订");
            } else {
                orderUtil.CheckPrice(2, subInfo.productId, subInfo.productName, "", "", "", "", "", "", "", "", "", "", "");
            }
        }
        // Registers this view for both results on every call, including the toast-only paths.
        orderUtil.setOnCheckPriceResult(this);
        orderUtil.setOnGetSubscriptionResult(this);
    }

    @Override
    public void onCheckPriceResult(boolean isSuccess, String msg, int type) {
        // Type values other than 1 and 2 are ignored. On success, GetSubscription is called on the
        // same OrderUtil, whose registered listener is this view. On failure only a toast appears
        // and no event is posted.
        switch (type) {
            case 1:
                if (isSuccess) {
                    orderUtil.GetSubscription();
                    ShowMessage.TostMsg("用户订购成功");
                } else {
                    ShowMessage.TostMsg("订购失败，请稍后再试");
                }
                break;
            case 2:
                if (isSuccess) {
                    orderUtil.GetSubscription();
                    ShowMessage.TostMsg("用户退定成功");
                } else {
                    ShowMessage.TostMsg("用户退定失败");
                }
                break;
        }

    }

    @Override
    public void onGetSubscriptionResult(boolean isSuccess, String mReturn_code, String streamingNo, List<SubInfo> subInfoList) {
        // The callback's own arguments are not read; the event carries whichever object this view
        // shows, subInfo first.
        if (subInfo != null) {
            EventBus.getDefault().post(new OrderEvent(subInfo));
        } else {
            EventBus.getDefault().post(new OrderEvent(productInfo));
        }
    }

    /**
     * Calling this while subInfo is set stores the product but still displays subInfo's fields.
     */
    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        initData();
    }

    /**
     * Passing null falls back to productInfo, which must then be non-null or initData throws.
     */
    public void setSubInfo(SubInfo info) {
        this.subInfo = info;
        initData();
    }
}
