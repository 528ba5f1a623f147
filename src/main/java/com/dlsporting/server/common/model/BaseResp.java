package com.dlsporting.server.common.model;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import java.io.Serializable;

// Plain status reply (see BaseAppResDto).
public class BaseResp extends BaseAppResDto implements Serializable {
}
