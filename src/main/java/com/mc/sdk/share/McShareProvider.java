package com.mc.sdk.share;

import androidx.core.content.FileProvider;

//需要去Manifest文件里面注册
public class McShareProvider extends FileProvider {
}
