package com.valmerel.io.simplybt.core.model.cfg;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.List;

/**
 * A block of configuration parameters; fewer than asked for means the end of the list.
 */
public final class SbtCfgParamsReadResponse extends AbstractSimplePojo {

    private final List<SbtCfgParamInfo> params;

    public SbtCfgParamsReadResponse(final List<SbtCfgParamInfo> params) throws IllegalArgumentException {
        ArgUtils.assertNotNull(params);
        // The list is wrapped read-only. An empty list is accepted, and since it is fewer than
        // asked for, it marks the end.
        this.params = Collections.unmodifiableList(params);
    }

    public final List<SbtCfgParamInfo> getParams() {
        return params;
    }
}
