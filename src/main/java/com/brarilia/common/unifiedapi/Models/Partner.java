/*
 * Empty JSON:API resource of type "partners", referenced by the Device and User fields.
 */
package com.brarilia.common.unifiedapi.Models;

import com.brarilia.common.GSONModel;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

@Type("partners")
public class Partner extends Resource implements GSONModel {
}
