/*
 * Drives the REST API end to end through MockMvc against the full Spring Boot context. Each test
 * signs in with the OAuth2 password grant, then calls the /team and /user endpoints with a bearer
 * token and a Tenant-Id header, checking status codes and JSON bodies. Nothing clears data between
 * tests, so rows persist. For that reason the tests that list or count use tenant numbers of their
 * own (11 to 19), while others share tenant 1.
 */
package io.lormeno.user.management;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.util.Arrays;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The service's jobs over HTTP, each signing in through /oauth/token as a user does.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ApplicationTest {

	/**
	 * Dispatches requests to the application in-process without a real server; it is supplied by
	 * AutoConfigureMockMvc.
	 */
	@Autowired
	MockMvc mvc;

	/**
	 * Bearer token for the admin account, replaced before every test.
	 */
	private String admin;

	/**
	 * Relies on an admin account with password admin being present at startup; without it, every
	 * test fails here.
	 */
	@BeforeEach
	void signInAdmin() throws Exception {
		admin = signIn("admin", "admin");
	}

	/**
	 * Posts a password-grant form with the client credentials sent as HTTP Basic. The result is
	 * returned unchecked, so callers can assert failures, as refusedRequests does.
	 */
	private ResultActions requestToken(String username, String password) throws Exception {
		return mvc.perform(post("/oauth/token")
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("ums-client:ums-secret".getBytes()))
				.param("grant_type", "password").param("username", username).param("password", password));
	}

	/**
	 * Fails the test unless the status is 200 and the granted scope is exactly "read write", then
	 * pulls access_token out of the JSON.
	 */
	private String signIn(String username, String password) throws Exception {
		String body = requestToken(username, password).andExpect(status().isOk())
				.andExpect(jsonPath("$.scope").value("read write")).andReturn().getResponse().getContentAsString();
		return JsonPath.read(body, "$.access_token");
	}

	/**
	 * Tenant-Id picks the tenant whose data the request acts on. The JSON content type is sent
	 * even on GET and DELETE, which have no body.
	 */
	private ResultActions call(String token, int tenantId, MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.header("Authorization", "Bearer " + token).header("Tenant-Id", tenantId)
				.contentType(MediaType.APPLICATION_JSON));
	}

	/**
	 * Shorthand for the admin token in tenant 1.
	 */
	private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
		return call(admin, 1, request);
	}

	/**
	 * The body is built by string concatenation, so a title must not contain a quote or backslash;
	 * for example "Red" gives {"title":"Red"}. Asserts 201 and the echoed tenant and title, then
	 * returns the generated id.
	 */
	private int createTeam(int tenantId, String title) throws Exception {
		String body = call(admin, tenantId, post("/team").content("{\"title\":\"" + title + "\"}"))
				.andExpect(status().isCreated()).andExpect(jsonPath("$.tenantId").value(tenantId))
				.andExpect(jsonPath("$.title").value(title)).andReturn().getResponse().getContentAsString();
		return JsonPath.read(body, "$.id");
	}

	/**
	 * Arrays.toString renders the ids as a JSON array, for example (3, 5) gives "[3, 5]" and no
	 * ids give "[]". Every user gets password pw.
	 */
	private ResultActions createUser(int tenantId, String username, int... teamIds) throws Exception {
		return call(admin, tenantId, post("/user/").content("{\"username\":\"" + username
				+ "\",\"password\":\"pw\",\"firstName\":\"First\",\"lastName\":\"Last\",\"teamIds\":"
				+ Arrays.toString(teamIds) + "}")).andExpect(status().isCreated());
	}

	@Test
	void signInGivesATokenForTheApi() throws Exception {
		// A 200 from a protected endpoint proves the issued token is accepted.
		call(get("/team")).andExpect(status().isOk());
	}

	@Test
	void createTeam() throws Exception {
		createTeam(1, "Red");
	}

	@Test
	void updateTeam() throws Exception {
		int id = createTeam(1, "Red");
		call(put("/team/" + id).content("{\"title\":\"Green\"}")).andExpect(status().isOk())
				.andExpect(jsonPath("$.id").value(id)).andExpect(jsonPath("$.title").value("Green"));
		call(get("/team/" + id)).andExpect(jsonPath("$.title").value("Green"));
		// Tenant 2 does not own the team, so the rename fails with 500; the next line shows the
		// title is still Green.
		call(admin, 2, put("/team/" + id).content("{\"title\":\"Blue\"}")).andExpect(status().isInternalServerError());
		call(get("/team/" + id)).andExpect(jsonPath("$.title").value("Green"));
	}

	@Test
	void getTeam() throws Exception {
		int id = createTeam(1, "Red");
		call(get("/team/" + id)).andExpect(status().isOk()).andExpect(jsonPath("$.title").value("Red"));
		// Reading another tenant's team fails with 500 rather than 404.
		call(admin, 2, get("/team/" + id)).andExpect(status().isInternalServerError());
	}

	@Test
	void listTheTenantsTeams() throws Exception {
		createTeam(11, "Eleven");
		createTeam(12, "Twelve");
		// contains() demands exactly this one element, so tenant 12's team must not show up in
		// tenant 11.
		call(admin, 11, get("/team")).andExpect(status().isOk()).andExpect(jsonPath("$[*].title", contains("Eleven")));
	}

	@Test
	void deleteTeamWithMembers() throws Exception {
		int id = createTeam(13, "Red");
		createUser(13, "member13", id);
		// The call is made from tenant 1, not the team's tenant 13, so the delete is refused with
		// 500; the next line confirms the team remains.
		call(delete("/team/" + id)).andExpect(status().isInternalServerError());
		call(admin, 13, get("/team")).andExpect(jsonPath("$[*].id", contains(id)));
		// From its own tenant the delete succeeds even though member13 belongs to the team, and
		// the last line shows that user is left with no teams.
		call(admin, 13, delete("/team/" + id)).andExpect(status().isOk());
		call(admin, 13, get("/team")).andExpect(jsonPath("$", empty()));
		call(admin, 13, get("/user/member13")).andExpect(jsonPath("$.teams", empty()));
	}

	@Test
	void deleteSeveralTeams() throws Exception {
		int first = createTeam(14, "Red");
		int second = createTeam(14, "Blue");
		// Several ids go in one comma-separated query parameter, for example "7,8".
		call(admin, 14, delete("/team/").param("teamIds", first + "," + second)).andExpect(status().isOk());
		call(admin, 14, get("/team")).andExpect(jsonPath("$", empty()));
	}

	/** Two teams of the tenant, with users in the one, the other, both and none; returns the teams' ids. */
	private int[] twoTeamsWithUsers(int tenantId) throws Exception {
		int red = createTeam(tenantId, "Red");
		int blue = createTeam(tenantId, "Blue");
		// Suffixing the tenant keeps usernames distinct between calls, for example red18 and
		// red19.
		createUser(tenantId, "red" + tenantId, red);
		createUser(tenantId, "blue" + tenantId, blue);
		createUser(tenantId, "both" + tenantId, red, blue);
		createUser(tenantId, "none" + tenantId);
		return new int[] { red, blue };
	}

	@Test
	void usersOfATeam() throws Exception {
		int red = twoTeamsWithUsers(18)[0];
		// Only red18 and both18 are members of red; blue18 and none18 must be absent, in any
		// order.
		call(admin, 18, get("/team/" + red + "/getAllUsers")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].username", containsInAnyOrder("red18", "both18")));
		// The same team id seen from tenant 1 yields an empty list, not the 500 that the team
		// lookup gives.
		call(admin, 1, get("/team/" + red + "/getAllUsers")).andExpect(jsonPath("$", empty()));
	}

	@Test
	void usernamesOfATeam() throws Exception {
		int blue = twoTeamsWithUsers(19)[1];
		// This endpoint returns a bare array of strings, hence the root path "$".
		call(admin, 19, get("/team/" + blue + "/getAllUsernames")).andExpect(status().isOk())
				.andExpect(jsonPath("$", containsInAnyOrder("blue19", "both19")));
	}

	@Test
	void createUserWhoCanSignIn() throws Exception {
		int team = createTeam(1, "Red");
		// A new user takes the PRIMARY_USER role by default, and the requested team appears as its
		// first team.
		createUser(1, "carol", team).andExpect(jsonPath("$.username").value("carol"))
				.andExpect(jsonPath("$.role").value("PRIMARY_USER")).andExpect(jsonPath("$.teams[0].id").value(team));
		// Signing in with pw proves the stored password matches the one given at creation.
		signIn("carol", "pw");
		// A body with only username and password is accepted, so names and team ids are optional.
		call(post("/user/").content("{\"username\":\"carl\",\"password\":\"pw\"}")).andExpect(status().isCreated());
	}

	@Test
	void getUser() throws Exception {
		createUser(1, "dave");
		call(get("/user/dave")).andExpect(status().isOk()).andExpect(jsonPath("$.username").value("dave"))
				.andExpect(jsonPath("$.firstName").value("First"));
		// Another tenant cannot see dave; only the message is checked here, while refusedRequests
		// shows the status is 500.
		call(admin, 2, get("/user/dave")).andExpect(jsonPath("$.message").value("Invalid UserName"));
	}

	@Test
	void listTheTenantsUsers() throws Exception {
		createUser(15, "fifteen");
		createUser(16, "sixteen");
		call(admin, 15, get("/user/")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].username", contains("fifteen")));
	}

	@Test
	void updateUser() throws Exception {
		int red = createTeam(1, "Red");
		int blue = createTeam(1, "Blue");
		createUser(1, "erin", red);
		// PUT replaces the team set rather than adding to it: erin moves from red to exactly
		// [blue].
		call(put("/user/erin").content("{\"firstName\":\"Erin\",\"lastName\":\"E\",\"teamIds\":[" + blue + "]}"))
				.andExpect(status().isOk()).andExpect(jsonPath("$.firstName").value("Erin"))
				.andExpect(jsonPath("$.lastName").value("E")).andExpect(jsonPath("$.teams[*].id", contains(blue)));
		// An update from tenant 2 is refused with the same message as an unknown user.
		call(admin, 2, put("/user/erin").content("{\"firstName\":\"X\",\"lastName\":\"Y\",\"teamIds\":[]}"))
				.andExpect(jsonPath("$.message").value("Invalid UserName"));
	}

	@Test
	void setTeams() throws Exception {
		int team = createTeam(1, "Red");
		createUser(1, "frank", createTeam(1, "Blue"));
		// setTeams replaces frank's Blue team with Red only and answers with a message body
		// reading Success.
		call(post("/user/frank/setTeams").content("{\"teamIds\":[" + team + "]}")).andExpect(status().isOk())
				.andExpect(jsonPath("$.message").value("Success"));
		call(get("/user/frank")).andExpect(jsonPath("$.teams[*].id", contains(team)));
	}

	@Test
	void deleteUserWithAppTokens() throws Exception {
		createUser(1, "gina");
		// A token is added first, so the delete also covers a user who holds app tokens.
		call(post("/user/gina/addAppToken").content("{\"token\":\"g1\"}")).andExpect(status().isOk());
		call(admin, 2, delete("/user/gina")).andExpect(jsonPath("$.message").value("Invalid UserName"));
		call(delete("/user/gina")).andExpect(status().isOk());
		// After deletion, the lookup fails just as it does for a name that never existed.
		call(get("/user/gina")).andExpect(jsonPath("$.message").value("Invalid UserName"));
	}

	@Test
	void addAndListAppTokens() throws Exception {
		createUser(1, "hank");
		call(post("/user/hank/addAppToken").content("{\"token\":\"h1\"}")).andExpect(status().isOk())
				.andExpect(jsonPath("$.message").value("Success"));
		call(post("/user/hank/addAppToken").content("{\"token\":\"h2\"}"));
		// contains() requires insertion order, so the tokens come back as h1 then h2.
		call(get("/user/hank/getAppTokens")).andExpect(status().isOk()).andExpect(jsonPath("$", contains("h1", "h2")));
	}

	@Test
	void removeAppToken() throws Exception {
		createUser(1, "iris");
		call(post("/user/iris/addAppToken").content("{\"token\":\"i1\"}"));
		call(post("/user/iris/addAppToken").content("{\"token\":\"i2\"}"));
		call(post("/user/iris/removeAppToken").content("{\"token\":\"i1\"}")).andExpect(status().isOk());
		// Removing i1 leaves exactly i2.
		call(get("/user/iris/getAppTokens")).andExpect(jsonPath("$", contains("i2")));
	}

	@Test
	void apiDocsDescribeTheOperations() throws Exception {
		// The summaries come from the Swagger annotations that SwaggerConfig publishes at this
		// path.
		call(get("/v2/api-docs")).andExpect(status().isOk())
				.andExpect(jsonPath("$.paths['/team'].post.summary").value("Create a new team"))
				.andExpect(jsonPath("$.paths['/team/{id}/getAllUsers'].get.summary").value("Get all users of a team"))
				.andExpect(jsonPath("$.paths['/user/{username}/setTeams'].post.summary").value("Set user's teams"));
	}

	@Test
	void accessRules() throws Exception {
		// With no Authorization header at all, the resource server answers 401.
		mvc.perform(get("/team")).andExpect(status().isUnauthorized());
		createUser(1, "jack");
		String jack = signIn("jack", "pw");
		// jack holds only the default role, so creating a team is denied. Tenant 17 is used so the
		// last line can prove nothing was created.
		call(jack, 17, post("/team").content("{\"title\":\"Red\"}"))
				.andExpect(jsonPath("$.message").value("Access is denied"));
		// A primary user cannot change even his own teams.
		call(jack, 1, post("/user/jack/setTeams").content("{\"teamIds\":[]}"))
				.andExpect(jsonPath("$.message").value("Access is denied"));
		call(admin, 17, get("/team")).andExpect(jsonPath("$", empty()));
	}

	@Test
	void refusedRequests() throws Exception {
		// A wrong password makes the token endpoint answer 400 with the OAuth2 error code
		// invalid_grant.
		requestToken("admin", "wrong").andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.error").value("invalid_grant"));
		call(get("/user/nobody")).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("Invalid UserName"));
		// Omits username, the field CreateUserRequest marks @NotNull; the test only requires
		// status 500 and a message that mentions username.
		call(post("/user/").content("{\"password\":\"pw\",\"teamIds\":[]}")).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message", containsString("username")));
	}
}
