package com.privomex.xivley.core.model.invitation;

import com.privomex.xivley.core.model.common.BaseModel;

import java.io.Serializable;

/**
 * An invitation to a location, as the server sends it.
 */
public class Invitation extends BaseModel implements Serializable {
}
