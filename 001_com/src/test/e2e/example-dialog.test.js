// The dialog built from D2 dialog XML on the example page.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

const dialog = '.x-window:has-text("New document")';

test('OK hands the values of the filled dialog to the IDialog', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#object_name input', 'Apollo plan');
	await page.fill('#code input', 'APO-001');
	// the status options are asked from the IDialog when the list opens (the page has no theme: the trigger has no size)
	await page.dispatchEvent('#status .x-form-trigger', 'click');
	await page.dispatchEvent('.x-combo-list-item:has-text("In review")', 'mousedown');
	await page.click(`${dialog} button:has-text("OK")`);
	const lines = await result(page, 'dialog buttonOk');
	assert.match(lines, /object_name=Apollo plan/);
	assert.match(lines, /code=APO-001/);
	assert.match(lines, /status=review/);
}));

test('OK with the required field empty is refused with the library\'s message', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.click(`${dialog} button:has-text("OK")`);
	await page.waitForSelector('.x-window:has-text("Name is required.")');
	assert.strictEqual(await page.isVisible('#object_name'), true);
}));

test('the check box shows a field, the radio enables another', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.waitForSelector('#reason', { state: 'hidden' });
	assert.strictEqual(await page.isEnabled('#pages input'), false);
	await page.check('#confidential input');
	await page.waitForSelector('#reason', { state: 'visible' });
	await page.check('#kind input >> nth=1');
	await page.waitForFunction(() => !document.querySelector('#pages input').disabled);
}));
