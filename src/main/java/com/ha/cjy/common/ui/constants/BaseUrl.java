package com.ha.cjy.common.ui.constants;

/**
 * 服务器地址常量的基类，应用的地址类继承它
 */
public class BaseUrl {
}
