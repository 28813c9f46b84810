/*
 * Lists the six screen anchors a banner can be placed at.
 */
package com.beldavel.LLAdmobManager;

enum BannerPosition
{
    AdPositionBottom,
    AdPositionBottomLeft,
    AdPositionBottomRight,
    AdPositionTop,
    AdPositionTopLeft,
    AdPositionTopRight
}
