package com.velsano.nms.platform.cnet.clip;
