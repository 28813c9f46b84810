/*
 * Lists the ten banner size kinds, including InvalidType.
 */
package com.beldavel.LLAdmobManager;

enum BannerSize
{
    BannerType,
    FluidType,
    FullBannerType,
    InvalidType,
    LargeBannerType,
    LeaderboardType,
    MediumRectangleType,
    SkyscraperType,
    SmartBannerLandscapeType,
    SmartBannerPortraitType
}
