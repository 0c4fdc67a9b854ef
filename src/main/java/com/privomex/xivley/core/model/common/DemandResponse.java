package com.privomex.xivley.core.model.common;

import java.io.Serializable;

/**
 * A location's demand response enrolment, as the server sends it.
 */
public class DemandResponse extends BaseModel implements Serializable {
}
