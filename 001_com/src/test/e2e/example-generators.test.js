// The two generated factories on the example page.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

test('the widget factory creates the widget of the type, with its id and config', () => withPage(async (page) => {
	await page.click('#example-widget');
	await page.waitForSelector('text=id widget1, config exampleConfig, container example', { timeout: 10000 });
}));

test('the action manager factory gives the manager by name, which handles its message', () => withPage(async (page) => {
	await page.click('#example-manager');
	const lines = await result(page, 'mapping');
	assert.match(lines, /ExampleActionManager handled 0900000180000301/);
	assert.match(lines, /mapping \{D2_ACTION_EXECUTE_MANAGER=action==example\}/);
}));
