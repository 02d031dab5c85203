package server;

/**
 * Test help for drug management until the merge with the diet and sport area: deleteRecords.do is
 * PlanApi's (it deletes records of every kind), and on this branch PlanApi does not serve it yet.
 * serve() answers it for medicine records as PlanApi is to (id, with userId or userID whose record
 * it must be, or with no user: srcFlag=2), through DrugApi.deleteRecord; where PlanApi already
 * serves the call it does nothing. Drop it once PlanApi reaches DrugApi.deleteRecord.
 */
public final class DeleteRecordsStandIn {

	public static void serve(BackendServer server) {
		try {
			server.on("deleteRecords.do", r -> {
				String userId = r.get("userId").isEmpty() ? r.get("userID") : r.get("userId");
				return server.drug.deleteRecord(userId, r.get("id")) ? BackendServer.ok(true)
						: BackendServer.fail("记录不存在");
			});
		} catch (IllegalStateException servedByPlanApi) {
			// PlanApi answers it
		}
	}
}
