/*
 * Static fields shared between screens (chat font, page size and forwarding state), plus a lookup
 * of a role's display name in the logged-in user's role list.
 */
package com.zennorix.app;

import com.zennorix.bean.GImage;
import com.zennorix.bean.Role;

/**
 * 全局常量与跨页面传递的静态状态
 */
public class GConstant {

    /** 聊天字体（TypefaceSwitch 字体编号），启动时从 SysConfig 读入 */
    public static int CHAT_FONT_TYPE = TypefaceSwitch.CUSTOM_FONTS_HZPEN;

    /** 分页加载每页条数 */
    public static int LOAD_COUNT = 10;

    /** 是否正在把图片转发给他人（转发目标选择流程中），图片在 sendImage */
    public static boolean isSendImageToOther = false;
    public static GImage sendImage;

    /** 是否正在转发文章 */
    public static boolean isIsTransmitArticle = false;

    /**
     * 角色编号对应的角色名称，取当前用户的角色列表；"01"或未找到时为"私生活"
     */
    public static String getTargetRoleName(String role) {
        // Falls back to "私生活" when no user is logged in, role is null, or the role or its module
        // name is missing.
        if (GCache.getUserLoginInfo() != null && role != null) {
            Role target = GCache.getUserLoginInfo().getTargetRoleWithNull(role);
            if (target != null && target.getModuleName() != null) {
                return target.getModuleName();
            }
        }
        return "私生活";
    }
}
