/*
 * Carries a list of Recharge, which RechargeListTask fills. The constructor's rechargelist
 * argument is stored in recharges.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Recharge;

import java.util.List;

public class RechargeListResponse extends BaseResponse {

    public List<Recharge> recharges;

    public RechargeListResponse(boolean success, String message, List<Recharge> rechargelist) {
        super(success, message);
        this.recharges = rechargelist;
    }
}
