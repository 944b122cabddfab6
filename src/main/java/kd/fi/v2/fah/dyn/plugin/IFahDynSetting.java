/*
 * Contract for dynamic setting forms that also listen for clicks: initView prepares the child
 * view, checkSetting reports what changed, and the confirm button is routed to click.
 */
package kd.fi.v2.fah.dyn.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.ClickListener;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

public interface IFahDynSetting extends ClickListener {

    /**
     * 初始化动态设置界面
     *
     * @param view                  需要处理的子模型界面对象
     * @param targetFlex_buttonArea 子模型存放规则按钮的flex控件名
     */
    default void initView(IFormView view, String targetFlex_buttonArea) {
        String hideButtonStr = (String) view.getFormShowParameter().getCustomParam("dyn_param_hide_button");
        // A missing or unparsable parameter falls back to false, so the button area stays visible.
        boolean hideButton = ObjectConverterFactory.getBoolean(hideButtonStr, false);
        if (hideButton) {
            // 按参数隐藏按钮区域
            view.setVisible(false, targetFlex_buttonArea);
        }

        // 子模型：获取子模型的父模型
        IFormView parentView = view.getParentView();
        // 通过父模型的页面缓存传递子模型页面id
        if (null != parentView) {
            // The child page id is put in the parent's page cache under "child_page_id"; a view
            // with no parent skips this.
            parentView.getPageCache().put("child_page_id", view.getPageId());
        }
    }

    /**
     * 关键方法，收集本次设置的核算主体
     *
     * @return 导航在动态表单中本次设置的内容，如果本次未改变，传回null
     */
    String checkSetting();


    // 确认按钮事件，转交给 click 处理
    default void click_OK(EventObject evt) {
        // The confirm event is handled by the same click logic as other buttons.
        click(evt);
    }
}
