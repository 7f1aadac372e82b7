package com.velsano.nms.platform.client.ui;
