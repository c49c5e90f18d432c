package lib.visanet.com.pe.visanetlib.data.model.response;

import java.util.Map;

import lib.visanet.com.pe.visanetlib.data.model.OrderTransaction;

/**
 * Reply of a validation or authorization: the order echoed back and the result data.
 */
public class AuthorizationResponse {

    private OrderTransaction order;
    private Map<String, String> dataMap;
}
